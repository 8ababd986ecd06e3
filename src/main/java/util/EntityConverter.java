/*
 * Builds the home page's cache rows from the server's banner and lottery lists and from an
 * announcement page, and rebuilds the server objects from those rows. The methods come in mirrored
 * pairs: toHomeIndexEntity with toHomeData, and toNoticeEntity with toBetListPage. Each pair
 * copies the same fields in opposite directions, so a field added to one method must be added to
 * its partner. A null list on either side becomes an empty list, so a rebuilt answer never carries
 * a null list. The arguments themselves must not be null, because every method reads from them at
 * once.
 */
package util;

import app.home.store.BannerItem;
import app.home.store.HomeIndexEntity;
import app.home.store.HotItem;
import app.home.store.NoticeEntity;
import app.home.store.NoticeItem;

import com.alpha.origin.entity.homepage.Announcement;
import com.alpha.origin.entity.homepage.Banner;
import com.alpha.origin.entity.homepage.BetListPage;
import com.alpha.origin.entity.homepage.HomeCategory;
import com.alpha.origin.entity.homepage.HomeDataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the home page's server answers into the rows of the local cache (app.home.store) and
 * back, field by field, so that an answer read from the cache shows as the server's did.
 */
public final class EntityConverter {

    /**
     * Only static conversions live here, so no instance is made.
     */
    private EntityConverter() {
    }

    /**
     * Copies banners and lottery categories in the server's order. The lottery fields land in
     * HotItem fields with other names: id goes to link, code to label, name to title, type to
     * subtitle and status to content. toHomeData reads them back from those same fields, so the
     * two mappings must change together.
     */
    public static HomeIndexEntity toHomeIndexEntity(HomeDataResponse data) {
        HomeIndexEntity entity = new HomeIndexEntity();
        List<BannerItem> banners = new ArrayList<>();
        if (data.getBannerList() != null) {
            for (Banner banner : data.getBannerList()) {
                BannerItem item = new BannerItem();
                item.setId(banner.getId());
                item.setTitle(banner.getTitle());
                item.setImgUrl(banner.getImgUrl());
                item.setTargetUrl(banner.getTargetUrl());
                item.setContentType(banner.getContentType());
                banners.add(item);
            }
        }
        List<HotItem> lotteries = new ArrayList<>();
        if (data.getLotteryList() != null) {
            for (HomeCategory category : data.getLotteryList()) {
                HotItem item = new HotItem();
                item.setLink(category.getLotteryId());
                item.setLabel(category.getLotteryCode());
                item.setTitle(category.getLotteryName());
                item.setIcon(category.getLotteryIcon());
                item.setSubtitle(category.getLotteryType());
                item.setContent(category.getStatus());
                // The list size before the add is this item's index, so the first category gets
                // sort 0 and the third gets sort 2.
                item.setSort(lotteries.size());
                lotteries.add(item);
            }
        }
        entity.setBanners(banners);
        entity.setLotteries(lotteries);
        return entity;
    }

    /**
     * Reverses toHomeIndexEntity field for field. The cached sort value is not read, so categories
     * come out in the stored list's order.
     */
    public static HomeDataResponse toHomeData(HomeIndexEntity entity) {
        HomeDataResponse data = new HomeDataResponse();
        List<Banner> banners = new ArrayList<>();
        if (entity.getBanners() != null) {
            for (BannerItem item : entity.getBanners()) {
                Banner banner = new Banner();
                banner.setId(item.getId());
                banner.setTitle(item.getTitle());
                banner.setImgUrl(item.getImgUrl());
                banner.setTargetUrl(item.getTargetUrl());
                banner.setContentType(item.getContentType());
                banners.add(banner);
            }
        }
        List<HomeCategory> lotteries = new ArrayList<>();
        if (entity.getLotteries() != null) {
            for (HotItem item : entity.getLotteries()) {
                HomeCategory category = new HomeCategory();
                category.setLotteryId(item.getLink());
                category.setLotteryCode(item.getLabel());
                category.setLotteryName(item.getTitle());
                category.setLotteryIcon(item.getIcon());
                category.setLotteryType(item.getSubtitle());
                category.setStatus(item.getContent());
                lotteries.add(category);
            }
        }
        data.setBannerList(banners);
        data.setLotteryList(lotteries);
        return data;
    }

    /**
     * The caller's id becomes the row's key. Each announcement's essayId goes to id, content to
     * summary, createTime to author and type to name, and toBetListPage reads those same fields.
     */
    public static NoticeEntity toNoticeEntity(BetListPage page, String id) {
        NoticeEntity entity = new NoticeEntity();
        entity.setId(id);
        List<NoticeItem> items = new ArrayList<>();
        if (page.getList() != null) {
            for (Announcement announcement : page.getList()) {
                NoticeItem item = new NoticeItem();
                item.setId(announcement.getEssayId());
                item.setTitle(announcement.getTitle());
                item.setSummary(announcement.getContent());
                item.setAuthor(announcement.getCreateTime());
                item.setName(announcement.getType());
                items.add(item);
            }
        }
        entity.setItems(items);
        // total is the number of announcements copied here, not a count taken from the page. A
        // page with three entries gives 3, and a null list gives 0.
        entity.setTotal(items.size());
        return entity;
    }

    /**
     * Only the announcement list is set on the page; the row's id and total are not copied back. A
     * null item list gives an empty page list.
     */
    public static BetListPage toBetListPage(NoticeEntity entity) {
        BetListPage page = new BetListPage();
        List<Announcement> list = new ArrayList<>();
        if (entity.getItems() != null) {
            for (NoticeItem item : entity.getItems()) {
                Announcement announcement = new Announcement();
                announcement.setEssayId(item.getId());
                announcement.setTitle(item.getTitle());
                announcement.setContent(item.getSummary());
                announcement.setCreateTime(item.getAuthor());
                announcement.setType(item.getName());
                list.add(announcement);
            }
        }
        page.setList(list);
        return page;
    }
}
