/*
 * Builds its own view tree for a fragment navigation stack: a container with a 58dp bar on top, a
 * content frame under it, and a hidden centred spinner. When a subclass supplies a left menu
 * fragment, that tree sits inside a DrawerLayout. push, set and pop keep the `fragments` list in
 * step with the fragment back stack and refill the bar from the top fragment's getNavigationBar.
 * onCreate must call initViews before applyContentView, because the latter attaches the views the
 * former creates. Back presses pop until one fragment is left, then finish the task affinity.
 */
package tr.syvevex.edirne.edirnebelediyesi.activities

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity

import java.util.concurrent.atomic.AtomicInteger

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment

open class NavigationActivity : FragmentActivity() {

    private var wrapper: FrameLayout? = null
    private var container: FrameLayout? = null
    private var navigationFrame: LinearLayout? = null
    private var contentFrame: FrameLayout? = null
    var drawer: DrawerLayout? = null
    private var progressBarWrapper: FrameLayout? = null
    private var progressBar: ProgressBar? = null

    /**
     * If the views are not built yet, only the field changes, and initViews later reads it when it
     * colours the container.
     */
    var backgroundColor = Color.WHITE
        set(color) {
            field = color
            container?.setBackgroundColor(color)
        }

    private var barColor = Color.BLUE
    private var barTintColor = Color.WHITE

    /**
     * The last entry is the visible top fragment; pop and the bar logic assume this list matches
     * the fragment back stack one entry per level above the root.
     */
    var fragments: ArrayList<BaseFragment> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
        applyContentView()
    }

    private fun initViews() {

        // 58dp in pixels, used both as the bar height and as the top margin of the content frame,
        // so content starts just below the bar inside the stacking FrameLayout.
        val height = getPixels(58f)

        container = FrameLayout(this)
        container?.setBackgroundColor(backgroundColor)

        var params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        container?.layoutParams = params

        params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        navigationFrame = LinearLayout(this)
        navigationFrame?.layoutParams = params
        navigationFrame?.setBackgroundColor(barColor)
        container?.addView(navigationFrame)


        val contentParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        contentParams.setMargins(0, height, 0, 0)
        contentFrame = FrameLayout(this)
        contentFrame?.layoutParams = contentParams
        contentFrame?.setBackgroundColor(Color.TRANSPARENT)
        container?.addView(contentFrame)

        // Fragment transactions address their host view by id, so the content frame and the
        // container need ids before any push, set or present.
        contentFrame?.id = generateViewId()

        wrapper = FrameLayout(this)
        wrapper?.addView(container)
        container?.id = generateViewId()


        // PROGRESS BAR

        progressBarWrapper = FrameLayout(this)
        val progressBarWrapperParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        progressBarWrapperParams.gravity = Gravity.CENTER
        progressBarWrapper?.layoutParams = progressBarWrapperParams
        progressBarWrapper?.id = generateViewId()
        // Added after the container, so the spinner is drawn above all content within the wrapper.
        wrapper?.addView(progressBarWrapper)

        progressBar = ProgressBar(this)
        val progressBarParams =
            ViewGroup.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        progressBar?.layoutParams = progressBarParams
        progressBar?.isIndeterminate = true
        progressBar?.indeterminateDrawable?.setColorFilter(Color.parseColor("#a92805"), PorterDuff.Mode.MULTIPLY)
        progressBar?.id = generateViewId()
        progressBarWrapper?.addView(progressBar)

        progressBarWrapper?.visibility = View.GONE
    }

    private fun applyContentView() {


        val leftMenuFragment = getLeftMenuFragment()

        // The default getLeftMenuFragment returns null, so plain subclasses get the wrapper as
        // their content view with no drawer.
        if (leftMenuFragment == null) {
            setContentView(wrapper)
        } else {
            leftMenuFragment.navigationActivity = this

            drawer = DrawerLayout(this)
            val left = FrameLayout(this)
            // The menu panel is 304dp wide and slides in from the start edge.
            val params = DrawerLayout.LayoutParams(getPixels(304f), ViewGroup.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.START
            left.layoutParams = params
            left.id = generateViewId()

            // The wrapper must be added first so it is the main content.
            drawer?.addView(
                wrapper,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            drawer?.addView(left)
            setContentView(drawer)

            // The left panel has an id and is part of the content view, so the menu fragment can
            // be placed into it.
            supportFragmentManager.beginTransaction().replace(left.id, leftMenuFragment).commit()
        }
    }

    private fun getPixels(dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
    }

    /**
     * Subclasses return a fragment here to turn on the drawer; it is read once, during onCreate.
     */
    protected open fun getLeftMenuFragment(): BaseFragment? {
        return null
    }

    /**
     * An instance field, so each activity keeps its own counter starting at 1.
     */
    private val sNextGeneratedId = AtomicInteger(1)
    /**
     * Reads the counter, works out the next value and stores it with compareAndSet, retrying if
     * another thread changed it first; for example, when the counter is 0x00FFFFFF, that value is
     * returned and the counter wraps to 1.
     */
    fun generateViewId(): Int {
        while (true) {
            val result = sNextGeneratedId.get()
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            var newValue = result + 1
            if (newValue > 0x00FFFFFF) {
                newValue = 1
            } // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result
            }
        }
    }


    fun present(fragment: BaseFragment, animated: Boolean?) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()

        // A null flag throws; otherwise present ignores the flag's value.
        if (animated == null) throw NullPointerException()

        // The fragment goes into the whole container, so it covers the bar as well, and its add
        // gets a back-stack entry.
        val container = container ?: return


        fragment.navigationActivity = this
        transaction.add(container.id, fragment)
        transaction.addToBackStack(null)
        transaction.commit()

        fragments.add(fragment)
    }

    fun push(fragment: BaseFragment, animated: Boolean?, addToBack: Boolean = true) {
        val contentFrame = this.contentFrame ?: return
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()

        if (animated == null) throw NullPointerException()
        if (animated) {
            transaction.setCustomAnimations(
                R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
        }

        fragment.navigationActivity = this

        transaction.add(contentFrame.id, fragment)

        // The current top is told it will disappear before the new fragment becomes top.
        if (fragments.size > 0)
            fragments[fragments.size - 1].willDisappear()

        // Without a back-stack entry, the previous top is dropped from the list, so a later pop
        // skips back past it.
        if (addToBack)
            transaction.addToBackStack(null)
        else
            fragments.removeAt(fragments.size - 1)

        fragments.add(fragment)
        transaction.commit()
        // The bar now shows the pushed fragment's view.
        addNavigationBar(fragment.getNavigationBar(this))
    }

    fun set(fragments: ArrayList<BaseFragment>, animated: Boolean?) {
        val contentFrame = this.contentFrame ?: return
        val manager = supportFragmentManager

        // One pop is requested for each existing entry, to clear the stack before the new
        // fragments go in.
        val stackCount = manager.backStackEntryCount
        for (i in 0 until stackCount) {
            manager.popBackStack()
        }

        if (animated == null) throw NullPointerException()

        // One transaction per fragment, so each one from index 1 gets its own back-stack entry.
        for (i in fragments.indices) {
            val transaction = manager.beginTransaction()
            // Animations apply only to the operations added after them.
            if (animated) {
                transaction.setCustomAnimations(
                    R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                    R.anim.slide_out_to_right
                )
            }

            val fragment = fragments[i]
            fragment.navigationActivity = this
            transaction.replace(contentFrame.id, fragment)
            // The first fragment is the root and gets no entry; for example, three fragments give
            // two entries and a list of three, so pop succeeds twice.
            if (i > 0)
                transaction.addToBackStack(null)
            transaction.commit()
        }

        // The caller's list object becomes the stack itself, so later changes the caller makes to
        // it show up here.
        this.fragments = fragments
        addNavigationBar(fragments[fragments.size - 1].getNavigationBar(this))
    }

    fun set(fragment: BaseFragment, animated: Boolean?) {
        val fragments = ArrayList<BaseFragment>()
        fragments.add(fragment)
        set(fragments, animated)
    }

    fun pop(): BaseFragment? {
        // The root is never popped; null tells onBackPressed there is nothing left to go back to.
        if (fragments.size < 2) {
            return null
        }

        fragments[fragments.size - 1].willDisappear()
        supportFragmentManager.popBackStack()
        // Index size-2 is the fragment that becomes top, and its bar is shown before the old top
        // leaves the list.
        addNavigationBar(fragments[fragments.size - 2].getNavigationBar(this))

        return fragments.removeAt(fragments.size - 1)
    }

    fun addNavigationBar(view: View?) {

        // Clearing first means a null view leaves the bar empty.
        navigationFrame?.removeAllViews()

        if (view == null) {
            return
        }

        view.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        navigationFrame?.addView(view)
    }

    //gerileme lock
    var backPressEnabled: Boolean = true

    override fun onBackPressed() {
        if (backPressEnabled)
            if (pop() == null) {
                // Closes this activity and those below it in the task that share its affinity.
                finishAffinity()
            }
    }

    // Loading ProgressBar
    fun showProgressBar(){
        // Shows the centred spinner over the content until hideProgressBar is called.
        progressBarWrapper?.visibility = View.VISIBLE
    }
    fun hideProgressBar(){
        progressBarWrapper?.visibility = View.GONE
    }

    internal var dialog: AlertDialog? = null
    private lateinit var current: NavigationActivity


}
