/*
 * Dialog that pages through three guide images with an icon indicator. onCreateView builds one
 * page view per image up front and hands the list to GuidePagerAdapter. Pressing the skip button
 * asks GuidePresenter to confirm. The onGuideConfirmed callback then stores AppConfig.guideShown
 * and dismisses the dialog. Touches outside do not cancel it, and back presses go to the
 * GuideDismissListener set by the host.
 */
package com.alpha.common.ui.activity.yubao

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.captcha.AppInfoUtil
import com.alpha.origin.widget.viewpagerindicator.IconPageIndicator
import core.AppConfig
import indicator.PageIconAdapter
import presenter.GuidePresenter
import presenter.GuideView
import com.alpha.book.R

class GuideDialogFragment : DialogFragment(), GuideView {

    private lateinit var presenter: GuidePresenter
    private val pageImages = arrayOf(
        R.drawable.guide_page1,
        R.drawable.guide_page2,
        R.drawable.guide_page3
    )
    private var pager: ViewPager? = null
    private var listener: GuideDismissListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            it.attributes = lp
            // Integer division happens first: a 1920 px screen gives 1920 / 4 * 3 = 1440, and a
            // 1923 px screen also gives 480 * 3 = 1440.
            it.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                AppInfoUtil.getScreenHeight(activity) / 4 * 3
            )
        }
        // Only the back key's press-down is handled, and returning true consumes it, so what back
        // does is left to the listener. The press is consumed even when no listener is set. Other
        // keys return false and follow the default handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
                listener?.onBack()
                return@setOnKeyListener true
            }
            false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.guide_dialog, container, false)
        initPages(view)
        return view
    }

    @SuppressLint("InflateParams")
    fun initPages(view: View) {
        // The presenter is created here, during onCreateView, so it exists before any skip click
        // can reach onSkipClick.
        presenter = GuidePresenter(context, this)
        val pageViews = ArrayList<View>()
        for (image in pageImages) {
            // Inflated with no parent, so the root's layout params are not applied until the
            // adapter adds the view to the pager.
            val newView = activity!!.layoutInflater.inflate(R.layout.guide_page_item, null, false)
            // Only the last page shows the button that closes the guide
            if (image == R.drawable.guide_page3) {
                val skipView = newView.findViewById<View>(R.id.guideSkip)
                skipView.visibility = View.VISIBLE
                skipView.setOnClickListener { v -> onSkipClick(v) }
            }
            newView.findViewById<ImageView>(R.id.guideImage).setImageResource(image)
            pageViews.add(newView)
        }
        pager = view.findViewById(R.id.guidePager)
        pager?.adapter = GuidePagerAdapter(pageViews)
        val indicator = view.findViewById<IconPageIndicator>(R.id.guideIndicator)
        indicator.setViewPager(pager)
    }

    private fun onSkipClick(v: View) {
        presenter.confirmGuide()
    }

    override fun onGuideConfirmed() {
        AppConfig.guideShown.put(true, context)
        dismiss()
    }

    fun setListener(listener: GuideDismissListener) {
        this.listener = listener
    }

    interface GuideDismissListener {
        fun onBack()
    }

    /**
     * Each page is one of the prebuilt views itself. instantiateItem adds and returns that view,
     * so isViewFromObject can compare by identity. destroyItem only detaches the view, and the
     * list keeps it for reuse.
     */
    class GuidePagerAdapter(private val views: List<View>) : PagerAdapter(), PageIconAdapter {

        /**
         * Holds one icon per page, so it needs at least as many entries as there are page views,
         * because getIconResId indexes it directly.
         */
        private val iconIds = arrayOf(
            R.drawable.guide_indicator_icon,
            R.drawable.guide_indicator_icon,
            R.drawable.guide_indicator_icon
        )

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(views[position])
        }

        override fun getCount(): Int {
            return views.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getIconResId(index: Int): Int {
            return iconIds[index]
        }
    }
}
