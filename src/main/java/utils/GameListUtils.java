/*
 * toEntities and toGameList copy the same seven fields in opposite directions. PlatformInfo's
 * platformName maps to the entity's platformEnName, and app4Icon maps to appIcon. The type
 * argument is used only on the way in; toGameList ignores the entity's type column.
 */
package utils;

import com.alpha.origin.entity.chess.PlatformInfo;

import java.util.ArrayList;
import java.util.List;

import jalrorix.TypePlatformEntity;

/**
 * Turns the platforms of one platform type into rows of the local type_platform cache and back.
 */
public class GameListUtils {

    /** Each platform becomes one row whose type column holds the platform type it was listed under. */
    public static List<TypePlatformEntity> toEntities(List<PlatformInfo> list, String type) {
        // A null list throws NullPointerException in the loop; an empty list gives an empty
        // result.
        List<TypePlatformEntity> entities = new ArrayList<>();
        for (PlatformInfo info : list) {
            TypePlatformEntity entity = new TypePlatformEntity();
            entity.setPlatformId(info.getPlatformId());
            entity.setPlatformStatus(info.getPlatformStatus());
            entity.setPlatformEnName(info.getPlatformName());
            entity.setTypeName(info.getTypeName());
            entity.setCode(info.getCode());
            entity.setChildren(info.getChildren());
            entity.setAppIcon(info.getApp4Icon());
            entity.setType(type);
            entities.add(entity);
        }
        return entities;
    }

    /**
     * A round trip through toEntities keeps the seven copied fields; any other PlatformInfo field
     * comes back at its default.
     */
    public static List<PlatformInfo> toGameList(List<TypePlatformEntity> entities) {
        List<PlatformInfo> list = new ArrayList<>();
        for (TypePlatformEntity entity : entities) {
            PlatformInfo info = new PlatformInfo();
            info.setPlatformId(entity.getPlatformId());
            info.setPlatformStatus(entity.getPlatformStatus());
            info.setPlatformName(entity.getPlatformEnName());
            info.setTypeName(entity.getTypeName());
            info.setCode(entity.getCode());
            info.setChildren(entity.getChildren());
            info.setApp4Icon(entity.getAppIcon());
            list.add(info);
        }
        return list;
    }
}
