/*
 * Property reference to a MapBaseFragment's mainViewModel: name and getter signature describe the
 * property, and get reads it from the bound fragment, throwing if it is still uninitialized.
 */
package com.garlano.teslakotlin.view.fragments.base

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class MapBaseFragmentMainViewModelRef(fragment: MapBaseFragment) : PropertyReference0(fragment) {

    override val name: String get() {
        return "mainViewModel"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MapBaseFragment::class.java)
    }

    override fun getSignature(): String {
        return "getMainViewModel()Lcom/garlano/teslakotlin/viewModel/MainViewModel;"
    }

    /**
     * The receiver is the fragment passed to the constructor.
     */
    override fun get(): Any? {
        return (receiver as MapBaseFragment).mainViewModel
    }
}
