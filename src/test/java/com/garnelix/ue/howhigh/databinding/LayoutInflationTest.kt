/*
 * Inflates each of the app's own layouts under the app theme and collects every failure into one
 * assertion. When a layout has a view-binding class, it is inflated through that class. The set of
 * own layouts comes from the resource folder on disk and is matched against R.layout's fields. A
 * failure whose root cause is a class listed in excluded-sources.txt does not count. inflate
 * derives the binding class name from the layout name and calls whichever inflate signature that
 * class has.
 */
package com.garnelix.ue.howhigh.databinding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.howhigh.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.garnelix.ue.howhigh.StartApp
import org.robolectric.RobolectricTestRunner

/**
 * Inflates every layout of the app in R.layout with the app theme; a layout with a binding class goes through
 * that binding's inflate, so each binding also finds every view it looks up.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutInflationTest {
    @After fun stopApp() = StartApp.stop()

    /**
     * The themed wrapper lets views that read theme attributes resolve them as they do in the app.
     */
    private val context: Context =
        ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.AppTheme)

    @Test
    fun `every layout inflates and binds`() {
        val inflater = LayoutInflater.from(context)
        // R.layout also holds the libraries' layouts; only the app's own are checked here.
        val own = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.toSet()
        val fields = R.layout::class.java.fields.filter { it.name in own }
        // Every file in the folder must have a field in R.layout, so a layout missing from R fails
        // here.
        assertEquals(own.size, fields.size)
        // A view class whose source is still on the left-out list can't be loaded yet; such a
        // layout counts once that file is built, as the list only shrinks.
        val leftOut = File("excluded-sources.txt").readLines().map { it.substringBeforeLast('.').replace('/', '.') }.toSet()
        val failures = fields.mapNotNull { field ->
            val name = field.name
            try {
                inflate(inflater, name, field.getInt(null))
                null
            } catch (e: Throwable) {
                // The innermost cause is used because inflation and reflection both wrap the real
                // error in their own exceptions.
                val cause = generateSequence(e) { it.cause }.last()
                // leftOut entries are class names built from source paths, so a/b/C.kt becomes
                // a.b.C, the form a ClassNotFoundException message takes.
                if (cause is ClassNotFoundException && cause.message in leftOut) null else "$name: $cause"
            }
        }
        // Comparing with an empty string prints every failing layout and its cause in the
        // assertion message.
        assertEquals("", failures.joinToString("\n"))
    }

    private fun inflate(inflater: LayoutInflater, name: String, id: Int) {
        val parent = FrameLayout(context)
        // The name is split on underscores and each part is capitalised, so activity_main becomes
        // ActivityMainBinding.
        val bindingName = name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) } + "Binding"
        val binding = try {
            Class.forName("com.garnelix.ue.howhigh.databinding.$bindingName")
        } catch (e: ClassNotFoundException) {
            null
        }
        when {
            binding == null -> inflater.inflate(id, parent, true)
            // A binding whose layout has a merge root has only the two-argument inflate, which
            // attaches to the parent. The others take attachToParent, which is passed false here.
            binding.methods.any { it.name == "inflate" && it.parameterTypes.size == 3 } ->
                binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, inflater, parent, false)
            else -> binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
        }
    }
}
