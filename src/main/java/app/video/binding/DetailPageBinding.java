/*
 * Holds direct references to the views of the detail_page layout, so callers can reach each widget
 * through a field instead of looking it up by id. A caller gets an instance from one of the
 * inflate methods, which inflate the layout and pass its root to bind, or calls bind on a tree
 * that is already inflated. bind looks up each required child by its resource id in a fixed order,
 * then passes the results to the private constructor, which stores them in final fields; getRoot
 * returns the top ConstraintLayout. No field changes after construction, so a binding stays tied
 * to the one view tree it was built from. If any child is absent, bind throws instead of returning
 * a partial binding.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alpha.common.widget.BackButton;
import com.alpha.common.widget.DragFloatLinearLayout;
import com.alpha.common.widget.FitWidthTextView;
import com.alpha.common.widget.FixedWebView;
import com.alpha.common.widget.FontCountdownView;
import com.alpha.common.widget.ListenedScrollView;
import com.alpha.common.widget.NestingGridView;
import com.alpha.common.widget.ijkVideo.MyVideoPlayer;
import com.alpha.origin.widget.MarqueeTextView;

/**
 * Implements ViewBinding, so code written against that interface can accept this object and reach
 * its root through getRoot alone.
 */
public final class DetailPageBinding implements ViewBinding {
    /**
     * Top view of the inflated tree. It is private and exposed only through getRoot. bind fills it
     * by casting rootView to ConstraintLayout, so a layout whose root is another view type fails
     * at that cast.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final DragFloatLinearLayout dragLayout;
    /**
     * A nested binding rather than a plain view. It is built from the view with id
     * included_layout, and only after that view has been found.
     */
    @NonNull
    public final IncludedLayoutBinding includedBinding;
    /**
     * Several fields share one declaration by type. The order of names in the declaration has no
     * effect, since the constructor sets each field by name. Adding a view means adding a field, a
     * constructor parameter, an assignment and a lookup in bind, and the argument order in bind's
     * constructor call must follow the parameter list.
     */
    @NonNull
    public final LinearLayout commentLayout, actionLayout, tabLayout, tagLayout, footerLayout, bottomBar;
    /**
     * These ConstraintLayout fields are distinct from the root. rootLayout is the top of the tree,
     * while each field here is a descendant found by its own id, such as content_layout or
     * header_layout.
     */
    @NonNull
    public final ConstraintLayout contentLayout, infoLayout, sectionLayout, headerLayout, menuLayout, toolbarLayout, statusLayout, rankLayout, priceLayout;
    /**
     * Frame containers looked up by the ids player_frame, ad_frame and banner_frame. The binding
     * only holds them and puts nothing inside them.
     */
    @NonNull
    public final FrameLayout playerFrame, adFrame, bannerFrame;
    /**
     * Typed as ListenedScrollView, so the view with id scroll_view must be of that class.
     * Otherwise the assignment in bind fails with a ClassCastException, because the lookup's
     * generic return type is checked only when the result is assigned.
     */
    @NonNull
    public final ListenedScrollView scrollView;
    /**
     * The view with id grid_view, held with its own class NestingGridView so callers can use that
     * class's methods without a cast.
     */
    @NonNull
    public final NestingGridView gridView;
    /**
     * The view with id web_view. It is the last lookup in bind, so this field is filled only when
     * every earlier view was found.
     */
    @NonNull
    public final FixedWebView webView;

    /**
     * Icons found by ids such as share_icon or play_icon. prevIcon and nextIcon are looked up late
     * in bind, between brightness_text and duration_text, which matters only for which id a
     * failure reports first.
     */
    @NonNull
    public final ImageView backgroundImage, thumbnailImage, shareIcon, likeIcon, collectIcon, starIcon, downloadIcon, moreIcon, closeIcon, playIcon, replyIcon, arrowIcon, prevIcon, nextIcon;
    /**
     * The only EditText held here, found by id comment_input. Because the field is final it always
     * points at the same widget, while the text inside that widget changes at run time.
     */
    @NonNull
    public final EditText commentInput;
    
    /**
     * Plain View fields hold children whose concrete class the binding does not need, so any view
     * type in the layout fits them. A lookup still fails if no child with the id exists.
     */
    @NonNull
    public final View topDivider, bottomDivider, overlayView, emptyView, sectionDivider, lineView, touchOverlay, leftDivider, rightDivider, progressBarView, bufferView, loadingView, errorView, retryView, floatView;
    /**
     * TextView fields for the page's text. Views whose classes extend TextView, such as the
     * marquee and fit-width views, get their own fields below with their narrower types, so
     * callers need no casts for those.
     */
    @NonNull
    public final TextView titleText, subtitleText, authorText, summaryText, priceText, originalPriceText, timeText, countText, ratingText, viewCountText, likeCountText, shareCountText, commentCountText, rewardText, hintText, tipText, tabOneText, tabTwoText, tabThreeText, tabFourText, dateText, weekText, ticketText, noticeText, episodeText, seasonText, rankText, nameLabelText, genreText, pageText, pageTotalText, progressText, speedText, qualityText, volumeText, brightnessText, durationText, positionText, retryText;
    /**
     * Two CardView children, first_card and second_card, looked up one after the other near the
     * start of bind.
     */
    @NonNull
    public final CardView firstCard, secondCard;
    /**
     * The back control with id back_button. It is the second lookup in bind, right after
     * background_image.
     */
    @NonNull
    public final BackButton backButton;
    /**
     * Held as FontCountdownView, so the view with id countdown_view must be of that class or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final FontCountdownView countdownView;
    /**
     * Both fields are MarqueeTextView. In bind, notice_text is looked up between them, so their
     * lookups are not adjacent.
     */
    @NonNull
    public final MarqueeTextView marqueeText, secondMarqueeText;
    /**
     * The view with id fit_title_text, held separately from titleText, which is a different child
     * found by title_text.
     */
    @NonNull
    public final FitWidthTextView fitTitleText;

    
    /**
     * The player view with id video_player, held as MyVideoPlayer. It is looked up after
     * position_text and before touch_overlay.
     */
    @NonNull
    public final MyVideoPlayer videoPlayer;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. Arguments are matched by position, and many share a type. Swapping two View or
     * TextView arguments here or in bind's call still compiles, but it wires fields to the wrong
     * widgets, so keep both lists in the same order.
     */
    private DetailPageBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView backgroundImage,
            @NonNull BackButton backButton,
            @NonNull View topDivider,
            @NonNull View bottomDivider,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView titleText,
            @NonNull CardView firstCard,
            @NonNull CardView secondCard,
            @NonNull ConstraintLayout headerLayout,
            @NonNull TextView subtitleText,
            @NonNull View overlayView,
            @NonNull ImageView thumbnailImage,
            @NonNull TextView authorText,
            @NonNull EditText commentInput,
            @NonNull ImageView shareIcon,
            @NonNull NestingGridView gridView,
            @NonNull ImageView likeIcon,
            @NonNull ImageView collectIcon,
            @NonNull ImageView starIcon,
            @NonNull ImageView downloadIcon,
            @NonNull ImageView moreIcon,
            @NonNull ImageView closeIcon,
            @NonNull ImageView playIcon,
            @NonNull ImageView replyIcon,
            @NonNull View emptyView,
            @NonNull TextView summaryText,
            @NonNull ConstraintLayout infoLayout,
            @NonNull LinearLayout tagLayout,
            @NonNull View sectionDivider,
            @NonNull LinearLayout actionLayout,
            @NonNull LinearLayout footerLayout,
            @NonNull ConstraintLayout menuLayout,
            @NonNull FrameLayout playerFrame,
            @NonNull DragFloatLinearLayout dragLayout,
            @NonNull IncludedLayoutBinding includedBinding,
            @NonNull LinearLayout commentLayout,
            @NonNull View lineView,
            @NonNull ConstraintLayout sectionLayout,
            @NonNull FrameLayout adFrame,
            @NonNull ConstraintLayout rankLayout,
            @NonNull FrameLayout bannerFrame,
            @NonNull ConstraintLayout priceLayout,
            @NonNull TextView priceText,
            @NonNull TextView originalPriceText,
            @NonNull ImageView arrowIcon,
            @NonNull TextView timeText,
            @NonNull ConstraintLayout statusLayout,
            @NonNull ConstraintLayout toolbarLayout,
            @NonNull TextView countText,
            @NonNull LinearLayout bottomBar,
            @NonNull TextView ratingText,
            @NonNull TextView viewCountText,
            @NonNull TextView likeCountText,
            @NonNull TextView shareCountText,
            @NonNull TextView commentCountText,
            @NonNull TextView rewardText,
            @NonNull ListenedScrollView scrollView,
            @NonNull TextView hintText,
            @NonNull TextView tipText,
            @NonNull LinearLayout tabLayout,
            @NonNull TextView tabOneText,
            @NonNull TextView tabTwoText,
            @NonNull TextView tabThreeText,
            @NonNull TextView tabFourText,
            @NonNull FontCountdownView countdownView,
            @NonNull TextView dateText,
            @NonNull TextView weekText,
            @NonNull TextView ticketText,
            @NonNull MarqueeTextView marqueeText,
            @NonNull TextView noticeText,
            @NonNull MarqueeTextView secondMarqueeText,
            @NonNull TextView episodeText,
            @NonNull TextView seasonText,
            @NonNull TextView rankText,
            @NonNull TextView nameLabelText,
            @NonNull TextView genreText,
            @NonNull FitWidthTextView fitTitleText,
            @NonNull TextView pageText,
            @NonNull TextView pageTotalText,
            @NonNull TextView progressText,
            @NonNull TextView speedText,
            @NonNull TextView qualityText,
            @NonNull TextView volumeText,
            @NonNull TextView brightnessText,
            @NonNull ImageView prevIcon,
            @NonNull ImageView nextIcon,
            @NonNull TextView durationText,
            @NonNull TextView positionText,
            @NonNull MyVideoPlayer videoPlayer,
            @NonNull View touchOverlay,
            @NonNull View leftDivider,
            @NonNull View rightDivider,
            @NonNull View progressBarView,
            @NonNull View bufferView,
            @NonNull View loadingView,
            @NonNull View errorView,
            @NonNull View retryView,
            @NonNull View floatView,
            @NonNull TextView retryText,
            @NonNull FixedWebView webView) {
        // Each assignment stores the reference passed in. No view is created or altered here.
        this.rootLayout = rootLayout;
        this.backgroundImage = backgroundImage;
        this.backButton = backButton;
        // topDivider and bottomDivider are both plain View parameters, so a swap between them in
        // the call would go unnoticed by the compiler. The names here must match the positions
        // used in bind.
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.headerLayout = headerLayout;
        this.subtitleText = subtitleText;
        this.overlayView = overlayView;
        this.thumbnailImage = thumbnailImage;
        this.authorText = authorText;
        this.commentInput = commentInput;
        this.shareIcon = shareIcon;
        this.gridView = gridView;
        this.likeIcon = likeIcon;
        this.collectIcon = collectIcon;
        this.starIcon = starIcon;
        this.downloadIcon = downloadIcon;
        this.moreIcon = moreIcon;
        this.closeIcon = closeIcon;
        this.playIcon = playIcon;
        this.replyIcon = replyIcon;
        this.emptyView = emptyView;
        this.summaryText = summaryText;
        this.infoLayout = infoLayout;
        this.tagLayout = tagLayout;
        this.sectionDivider = sectionDivider;
        this.actionLayout = actionLayout;
        this.footerLayout = footerLayout;
        this.menuLayout = menuLayout;
        this.playerFrame = playerFrame;
        this.dragLayout = dragLayout;
        // The nested binding is stored as one object. The views it holds are reached through it
        // rather than through fields of this class.
        this.includedBinding = includedBinding;
        this.commentLayout = commentLayout;
        this.lineView = lineView;
        this.sectionLayout = sectionLayout;
        this.adFrame = adFrame;
        this.rankLayout = rankLayout;
        this.bannerFrame = bannerFrame;
        this.priceLayout = priceLayout;
        this.priceText = priceText;
        this.originalPriceText = originalPriceText;
        this.arrowIcon = arrowIcon;
        this.timeText = timeText;
        this.statusLayout = statusLayout;
        this.toolbarLayout = toolbarLayout;
        this.countText = countText;
        this.bottomBar = bottomBar;
        this.ratingText = ratingText;
        this.viewCountText = viewCountText;
        this.likeCountText = likeCountText;
        this.shareCountText = shareCountText;
        this.commentCountText = commentCountText;
        this.rewardText = rewardText;
        this.scrollView = scrollView;
        this.hintText = hintText;
        this.tipText = tipText;
        this.tabLayout = tabLayout;
        this.tabOneText = tabOneText;
        this.tabTwoText = tabTwoText;
        this.tabThreeText = tabThreeText;
        this.tabFourText = tabFourText;
        this.countdownView = countdownView;
        this.dateText = dateText;
        this.weekText = weekText;
        this.ticketText = ticketText;
        this.marqueeText = marqueeText;
        this.noticeText = noticeText;
        this.secondMarqueeText = secondMarqueeText;
        this.episodeText = episodeText;
        this.seasonText = seasonText;
        this.rankText = rankText;
        this.nameLabelText = nameLabelText;
        this.genreText = genreText;
        this.fitTitleText = fitTitleText;
        this.pageText = pageText;
        this.pageTotalText = pageTotalText;
        this.progressText = progressText;
        this.speedText = speedText;
        this.qualityText = qualityText;
        this.volumeText = volumeText;
        this.brightnessText = brightnessText;
        this.prevIcon = prevIcon;
        this.nextIcon = nextIcon;
        this.durationText = durationText;
        this.positionText = positionText;
        // videoPlayer sits among plain View and TextView arguments, but its distinct type means a
        // misplaced argument here would fail to compile rather than bind silently.
        this.videoPlayer = videoPlayer;
        this.touchOverlay = touchOverlay;
        this.leftDivider = leftDivider;
        this.rightDivider = rightDivider;
        this.progressBarView = progressBarView;
        this.bufferView = bufferView;
        this.loadingView = loadingView;
        this.errorView = errorView;
        this.retryView = retryView;
        this.floatView = floatView;
        this.retryText = retryText;
        // Last assignment. After it, every final field is set, which Java requires of a
        // constructor before it may complete.
        this.webView = webView;
    }

    /**
     * Satisfies ViewBinding. It returns the same root on every call, and that root is the view a
     * caller places on screen or in a container.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Convenience form for a caller that will place the root itself. No parent is given, so no
     * parent-based layout params are built for the root and nothing is attached.
     */
    @NonNull
    public static DetailPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so on this path the branch that adds the root to
        // a parent is never taken.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detail_page and binds it. If a parent is given, the inflater uses it to build
     * layout params for the root; the root is attached only when attachToParent is true, and then
     * parent must be non-null for addView.
     */
    @NonNull
    public static DetailPageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is passed so that inflate returns the layout's own root rather than the parent.
        // bind needs the layout's root as its argument, and attaching is done separately below.
        View root = inflater.inflate(com.alpha.book.R.layout.detail_page, parent, false);
        // Attaching after inflation keeps root, not parent, as the value handed to bind.
        if (attachToParent) {
            // addView uses the layout params the inflater built from parent, because the root was
            // inflated against that same parent.
            parent.addView(root);
        }
        // Binding runs after attaching, so the lookups search the same tree that is now in parent.
        // If an id is missing, bind throws after the root has already been added to parent.
        return bind(root);
    }

    /**
     * Builds a binding from a tree that is already inflated. Lookups run in a fixed order. On the
     * first null, control leaves the labeled block with id still holding the failing resource id,
     * and the method throws, so it never returns a partly filled binding.
     */
    @NonNull
    public static DetailPageBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one jumps to the error below.
        int id;
        // A labeled block used as a forward jump. break missingId skips construction and lands on
        // the error code after the block, while a full pass returns from inside the block.
        missingId: {
            // id is reassigned before each lookup and never reset after a success, so at any break
            // it names exactly the view that was not found.
            id = com.alpha.book.R.id.background_image;
            // findChildViewById returns null rather than throwing when no matching view exists,
            // and the null checks that follow each lookup rely on that.
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                // Breaks on the first missing view, and later lookups are not attempted. For
                // example, if both tag_layout and price_text are absent, only tag_layout is
                // reported, because it comes earlier in this sequence.
                break missingId;
            }

            id = com.alpha.book.R.id.back_button;
            BackButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.top_divider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.bottom_divider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.first_card;
            CardView firstCard = ViewBindings.findChildViewById(rootView, id);
            if (firstCard == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.second_card;
            CardView secondCard = ViewBindings.findChildViewById(rootView, id);
            if (secondCard == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.header_layout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.overlay_view;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.thumbnail_image;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.author_text;
            TextView authorText = ViewBindings.findChildViewById(rootView, id);
            if (authorText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.comment_input;
            EditText commentInput = ViewBindings.findChildViewById(rootView, id);
            if (commentInput == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.share_icon;
            ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
            if (shareIcon == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.grid_view;
            NestingGridView gridView = ViewBindings.findChildViewById(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.like_icon;
            ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
            if (likeIcon == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.collect_icon;
            ImageView collectIcon = ViewBindings.findChildViewById(rootView, id);
            if (collectIcon == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.star_icon;
            ImageView starIcon = ViewBindings.findChildViewById(rootView, id);
            if (starIcon == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.download_icon;
            ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
            if (downloadIcon == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.more_icon;
            ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
            if (moreIcon == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.close_icon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.play_icon;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.reply_icon;
            ImageView replyIcon = ViewBindings.findChildViewById(rootView, id);
            if (replyIcon == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.empty_view;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.summary_text;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.info_layout;
            ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            // If this lookup fails, id holds R.id.tag_layout, and the message built after the
            // block names tag_layout.
            id = com.alpha.book.R.id.tag_layout;
            LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.section_divider;
            View sectionDivider = ViewBindings.findChildViewById(rootView, id);
            if (sectionDivider == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.action_layout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.menu_layout;
            ConstraintLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
            if (menuLayout == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.player_frame;
            FrameLayout playerFrame = ViewBindings.findChildViewById(rootView, id);
            if (playerFrame == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.drag_layout;
            DragFloatLinearLayout dragLayout = ViewBindings.findChildViewById(rootView, id);
            if (dragLayout == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.included_layout;
            // The included part is looked up as a plain View because only its presence is checked
            // here.
            View includedView = ViewBindings.findChildViewById(rootView, id);
            if (includedView == null) {
                break missingId;
            }
            // Called only with a non-null view. The binding of the included part happens at this
            // point in the sequence, after drag_layout and before comment_layout.
            IncludedLayoutBinding includedBinding = IncludedLayoutBinding.bind(includedView);

            id = com.alpha.book.R.id.comment_layout;
            LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
            if (commentLayout == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.line_view;
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.section_layout;
            ConstraintLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.ad_frame;
            FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
            if (adFrame == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.rank_layout;
            ConstraintLayout rankLayout = ViewBindings.findChildViewById(rootView, id);
            if (rankLayout == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.banner_frame;
            FrameLayout bannerFrame = ViewBindings.findChildViewById(rootView, id);
            if (bannerFrame == null) {
                break missingId;
            }

            // price_layout is checked before price_text and original_price_text. The search covers
            // descendants at any depth below rootView, so lookup order need not follow nesting.
            id = com.alpha.book.R.id.price_layout;
            ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
            if (priceLayout == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.price_text;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.original_price_text;
            TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
            if (originalPriceText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.arrow_icon;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.status_layout;
            ConstraintLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
            if (statusLayout == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.toolbar_layout;
            ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.rating_text;
            TextView ratingText = ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.view_count_text;
            TextView viewCountText = ViewBindings.findChildViewById(rootView, id);
            if (viewCountText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.like_count_text;
            TextView likeCountText = ViewBindings.findChildViewById(rootView, id);
            if (likeCountText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.share_count_text;
            TextView shareCountText = ViewBindings.findChildViewById(rootView, id);
            if (shareCountText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.comment_count_text;
            TextView commentCountText = ViewBindings.findChildViewById(rootView, id);
            if (commentCountText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.reward_text;
            TextView rewardText = ViewBindings.findChildViewById(rootView, id);
            if (rewardText == null) {
                break missingId;
            }

            // scroll_view is looked up in the middle of the sequence. Since the search reaches
            // views at any depth, a container can be looked up after views placed inside it.
            id = com.alpha.book.R.id.scroll_view;
            ListenedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.tip_text;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.tab_layout;
            LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The four tab labels are checked one after another. In a layout without
            // tab_three_text, the message names tab_three_text and tab_four_text is never looked
            // up.
            id = com.alpha.book.R.id.tab_one_text;
            TextView tabOneText = ViewBindings.findChildViewById(rootView, id);
            if (tabOneText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.tab_two_text;
            TextView tabTwoText = ViewBindings.findChildViewById(rootView, id);
            if (tabTwoText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.tab_three_text;
            TextView tabThreeText = ViewBindings.findChildViewById(rootView, id);
            if (tabThreeText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.tab_four_text;
            TextView tabFourText = ViewBindings.findChildViewById(rootView, id);
            if (tabFourText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.countdown_view;
            FontCountdownView countdownView = ViewBindings.findChildViewById(rootView, id);
            if (countdownView == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.week_text;
            TextView weekText = ViewBindings.findChildViewById(rootView, id);
            if (weekText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.ticket_text;
            TextView ticketText = ViewBindings.findChildViewById(rootView, id);
            if (ticketText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.marquee_text;
            MarqueeTextView marqueeText = ViewBindings.findChildViewById(rootView, id);
            if (marqueeText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.notice_text;
            TextView noticeText = ViewBindings.findChildViewById(rootView, id);
            if (noticeText == null) {
                break missingId;
            }

            // Typed as MarqueeTextView like marquee_text, so this id must also belong to that
            // class or the assignment throws ClassCastException.
            id = com.alpha.book.R.id.second_marquee_text;
            MarqueeTextView secondMarqueeText = ViewBindings.findChildViewById(rootView, id);
            if (secondMarqueeText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.episode_text;
            TextView episodeText = ViewBindings.findChildViewById(rootView, id);
            if (episodeText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.season_text;
            TextView seasonText = ViewBindings.findChildViewById(rootView, id);
            if (seasonText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.rank_text;
            TextView rankText = ViewBindings.findChildViewById(rootView, id);
            if (rankText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.name_label_text;
            TextView nameLabelText = ViewBindings.findChildViewById(rootView, id);
            if (nameLabelText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.genre_text;
            TextView genreText = ViewBindings.findChildViewById(rootView, id);
            if (genreText == null) {
                break missingId;
            }

            // fit_title_text must be a FitWidthTextView. A plain TextView with this id passes the
            // null check but fails at the assignment with ClassCastException.
            id = com.alpha.book.R.id.fit_title_text;
            FitWidthTextView fitTitleText = ViewBindings.findChildViewById(rootView, id);
            if (fitTitleText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.page_text;
            TextView pageText = ViewBindings.findChildViewById(rootView, id);
            if (pageText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.page_total_text;
            TextView pageTotalText = ViewBindings.findChildViewById(rootView, id);
            if (pageTotalText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.progress_text;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.speed_text;
            TextView speedText = ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.quality_text;
            TextView qualityText = ViewBindings.findChildViewById(rootView, id);
            if (qualityText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.volume_text;
            TextView volumeText = ViewBindings.findChildViewById(rootView, id);
            if (volumeText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.brightness_text;
            TextView brightnessText = ViewBindings.findChildViewById(rootView, id);
            if (brightnessText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.prev_icon;
            ImageView prevIcon = ViewBindings.findChildViewById(rootView, id);
            if (prevIcon == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.next_icon;
            ImageView nextIcon = ViewBindings.findChildViewById(rootView, id);
            if (nextIcon == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.duration_text;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.position_text;
            TextView positionText = ViewBindings.findChildViewById(rootView, id);
            if (positionText == null) {
                break missingId;
            }

            // If video_player is missing, every earlier lookup has already succeeded, and the
            // error names video_player.
            id = com.alpha.book.R.id.video_player;
            MyVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.touch_overlay;
            View touchOverlay = ViewBindings.findChildViewById(rootView, id);
            if (touchOverlay == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.left_divider;
            View leftDivider = ViewBindings.findChildViewById(rootView, id);
            if (leftDivider == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.right_divider;
            View rightDivider = ViewBindings.findChildViewById(rootView, id);
            if (rightDivider == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.progress_bar_view;
            View progressBarView = ViewBindings.findChildViewById(rootView, id);
            if (progressBarView == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.buffer_view;
            View bufferView = ViewBindings.findChildViewById(rootView, id);
            if (bufferView == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.loading_view;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.error_view;
            View errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.retry_view;
            View retryView = ViewBindings.findChildViewById(rootView, id);
            if (retryView == null) {
                break missingId;
            }

            id = com.alpha.book.R.id.float_view;
            View floatView = ViewBindings.findChildViewById(rootView, id);
            if (floatView == null) {
                break missingId;
            }

            // retry_text and retry_view are separate ids. retry_view is looked up earlier, with
            // float_view between the two.
            id = com.alpha.book.R.id.retry_text;
            TextView retryText = ViewBindings.findChildViewById(rootView, id);
            if (retryText == null) {
                break missingId;
            }

            // Final lookup. Passing this check is the only way to reach the constructor call
            // below.
            id = com.alpha.book.R.id.web_view;
            FixedWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast to ConstraintLayout throws
            // ClassCastException if rootView is another type. Because the cast comes after all
            // child lookups, a missing child is reported before a wrong root type.
            return new DetailPageBinding((ConstraintLayout) rootView, backgroundImage, backButton,
                    topDivider, bottomDivider, contentLayout, titleText, firstCard, secondCard,
                    headerLayout, subtitleText, overlayView, thumbnailImage, authorText, commentInput,
                    shareIcon, gridView, likeIcon, collectIcon, starIcon, downloadIcon, moreIcon,
                    closeIcon, playIcon, replyIcon, emptyView, summaryText, infoLayout, tagLayout,
                    sectionDivider, actionLayout, footerLayout, menuLayout, playerFrame, dragLayout,
                    includedBinding, commentLayout, lineView, sectionLayout, adFrame, rankLayout,
                    bannerFrame, priceLayout, priceText, originalPriceText, arrowIcon, timeText,
                    statusLayout, toolbarLayout, countText, bottomBar, ratingText, viewCountText,
                    likeCountText, shareCountText, commentCountText, rewardText, scrollView, hintText,
                    tipText, tabLayout, tabOneText, tabTwoText, tabThreeText, tabFourText, countdownView,
                    dateText, weekText, ticketText, marqueeText, noticeText, secondMarqueeText, episodeText,
                    seasonText, rankText, nameLabelText, genreText, fitTitleText, pageText, pageTotalText,
                    progressText, speedText, qualityText, volumeText, brightnessText, prevIcon, nextIcon,
                    durationText, positionText, videoPlayer, touchOverlay, leftDivider, rightDivider,
                    progressBarView, bufferView, loadingView, errorView, retryView, floatView, retryText,
                    webView);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package-qualified name of the form package:id/entry; after a failed back_button lookup
        // the text ends in :id/back_button. It throws Resources.NotFoundException if these
        // resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException signals the missing view, so a caller catching only
        // ClassCastException or Resources.NotFoundException will not catch this case.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
