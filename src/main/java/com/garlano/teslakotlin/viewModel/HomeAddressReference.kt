/*
 * Returns a bound property reference to the model's home address.
 */
package com.garlano.teslakotlin.viewModel

internal fun homeAddressReference(model: MainViewModel) = model::homeAddress
