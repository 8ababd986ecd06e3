package usericon;

import com.alpha.origin.entity.homepage.IconItem;

import java.util.List;

/** The change-avatar screen as its presenter sees it. */
public interface IconView {

    /** The avatars the user can pick from. */
    void showIcons(List<IconItem> list);

    /** The new avatar was saved: the screen shows it and confirms. */
    void initView();
}
