/*
 * A nullable counterpart of the argument delegate. Values are stored in the fragment's arguments
 * Bundle under the key or the property name. A read returns the stored value, else default, else
 * null, and never throws. Writing null removes the key.
 */
package com.garnelix.ue.boom.core.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garnelix.ue.boom.core.put
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentNullableArgumentDelegate<T : Any>(
    val key: String? = null,
    val default: T? = null
) : ReadWriteProperty<Fragment, T?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        val key = key ?: property.name
        return thisRef.arguments?.get(key) as? T
            ?: default
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        val key = key ?: property.name
        // A non-null value is stored. Null removes the key, so a later read returns default rather
        // than a stale value.
        value?.let {
            arguments.put(key, it)
        } ?: arguments.remove(key)
    }
}
