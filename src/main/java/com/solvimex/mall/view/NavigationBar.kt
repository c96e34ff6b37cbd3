/*
 * A title bar built from view_navigation_bar, with a back icon, a centre title, a right text
 * action, a right icon and a split line. initViews looks up every child view once, and both
 * constructors call it, so the setters can dereference them with !!. Setters return the bar itself
 * for chaining. setTitle, setRightTitle, setRightTitleAction and setRightIcon also make their
 * element visible. Hidden elements are set to INVISIBLE rather than GONE, so they keep their space
 * in the layout.
 */
package com.solvimex.mall.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache

class NavigationBar : ConstraintLayout {
    private var backView : ImageView? = null
    private var rightIconView : ImageView? = null
    private var rightBesideIconView : ImageView? = null
    private var titleView : TextView? = null
    private var rightTitleView : TextView? = null
    private var splitView : View? = null

    /**
     * Both constructors require a non-null AttributeSet, so the bar cannot be built from a Context
     * alone; each runs initViews after super.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context){
        val root = View.inflate(context, R.layout.view_navigation_bar, this)
        backView = root.findViewById(R.id.iv_back)
        rightIconView = root.findViewById(R.id.iv_right)
        rightBesideIconView = root.findViewById(R.id.iv_right_beside)
        titleView = root.findViewById(R.id.tv_title)
        rightTitleView = root.findViewById(R.id.tv_right_title)
        splitView = root.findViewById(R.id.v_split)

        // The back icon only forwards to onBackPressed. It does nothing when the inflating context
        // is not itself an Activity, for example a wrapper around one.
        backView!!.setOnClickListener {
            if (context is Activity){
                context.onBackPressed()
            }
        }

        //背景色
        setBackgroundResource(R.color.text_color_white)
    }

    fun setSplitVisible(visible: Boolean): NavigationBar {
        splitView!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    fun setBackIcon(icon : Drawable): NavigationBar {
        backView!!.setImageDrawable(icon)
        return this
    }

    /**
     * The resource variants resolve through ResourceCache and delegate to the Drawable or text
     * overloads, so they behave the same way those do.
     */
    fun setBackIconRes(@DrawableRes res : Int) : NavigationBar{
        return setBackIcon(ResourceCache.getDrawable(res))
    }

    fun setBackIconVisible(visible : Boolean) : NavigationBar{
        backView!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    fun setTitle(title : CharSequence) : NavigationBar{
        titleView!!.text = title
        // Setting a title also shows it, so a title hidden earlier with setTitleVisible(false)
        // appears again.
        return setTitleVisible(true)
    }

    fun setTitleRes(@StringRes res : Int) : NavigationBar{
        return setTitle(ResourceCache.getString(res))
    }

    fun setTitleColor(@ColorInt color : Int) : NavigationBar{
        titleView!!.setTextColor(color)
        return this
    }

    fun setTitleVisible(visible : Boolean) : NavigationBar{
        titleView!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    fun setRightTitle(title : CharSequence) : NavigationBar{
        rightTitleView!!.text = title
        return setRightTitleVisible(true)
    }

    /**
     * Sets the text and the click listener together; plain setRightTitle leaves any earlier
     * listener in place.
     */
    fun setRightTitleAction(title : CharSequence, listener: OnClickListener) : NavigationBar{
        rightTitleView!!.text = title
        rightTitleView!!.setOnClickListener(listener)
        return setRightTitleVisible(true)
    }

    fun setRightTitleColor(@ColorInt color: Int): NavigationBar {
        rightTitleView!!.setTextColor(color)
        return this
    }

    fun setRightTitleResAction(@StringRes titleRes: Int, listener: OnClickListener) : NavigationBar{
        return setRightTitleAction(ResourceCache.getString(titleRes), listener)
    }

    fun setRightTitleVisible(visible: Boolean) : NavigationBar{
        rightTitleView!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    /**
     * The listener is attached to the icon alone, and the same call makes the icon visible.
     */
    fun setRightIcon(icon: Drawable, listener: OnClickListener) : NavigationBar{
        rightIconView!!.setImageDrawable(icon)
        rightIconView!!.setOnClickListener(listener)
        return setRightIconVisible(true)
    }

    fun setRightIconRes(@DrawableRes res: Int, listener: OnClickListener) : NavigationBar{
        return setRightIcon(ResourceCache.getDrawable(res), listener)
    }

    fun setRightIconVisible(visible: Boolean) : NavigationBar{
        rightIconView!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }
}
