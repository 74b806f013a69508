package com.ralravex.stickerlab

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.PlayStoreStandIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralravex.stickerlab.data.AppDatabase

import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts the app as Android does and drives it the way a user would. */
class AppDriver {

    val activity: MainActivity

    init {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val launcher = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activity = Robolectric.buildActivity(launcher, intent).setup().get() as MainActivity
        idle()
    }

    fun open(tabId: Int): Fragment {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = tabId
        idle()
        return screen()
    }

    fun screen(): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /** Lays the list out and returns the item view at [position]. */
    fun item(listId: Int, position: Int): View {
        val list = view<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
        list.layout(list.left, list.top, list.right, list.top + list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun dialog(): androidx.appcompat.app.AlertDialog =
        ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog

    /** The text field of the latest dialog. */
    fun dialogInput(): EditText = findEditText(dialog().window!!.decorView)!!

    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }

    /** Runs the main looper until [done] holds, letting IO work and Room's queries finish. */
    fun waitFor(done: () -> Boolean) {
        repeat(1000) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("condition not reached")
    }

    /** Waits for [actual] to reach [expected], then asserts it, so a miss shows both values. */
    fun <T> await(expected: T, actual: () -> T) {
        repeat(1000) {
            idle()
            if (actual() == expected) return
            Thread.sleep(10)
        }
        assertEquals(expected, actual())
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        /** Process-wide singletons outlive a Robolectric test; each test starts without them. */
        fun reset() {
            val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
            (field.get(null) as AppDatabase?)?.close()
            field.set(null, null)
            PlayStoreStandIn.reset()
            // The view model factory keeps the first Application it saw, and FileProvider the
            // first app's folders; each test has its own.
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
                .apply { isAccessible = true }.set(null, null)
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
    }
}
