/*
 * A property delegate that stores a fragment property in the fragment's arguments Bundle, under
 * the given key or else the property name. A read falls back to default and throws if both are
 * absent. A write creates the Bundle first when the fragment has none.
 */
package com.garnelix.ue.boom.core.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garnelix.ue.boom.core.put
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentArgumentDelegate<T : Any>(
    val key: String? = null,
    val default: T? = null
) : ReadWriteProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val key = key ?: property.name
        // Missing arguments or a missing key fall through to default.
        return thisRef.arguments?.get(key) as? T
            ?: default
            ?: throw IllegalStateException("Property ${property.name} could not be read")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        // The new Bundle is attached before writing, so later reads and writes use the same
        // instance.
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        arguments.put(key ?: property.name, value)
    }
}
