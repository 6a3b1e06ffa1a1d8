// Stand-in for the Places SDK's AutocompleteSupportFragment: a search icon, an EditText and a clear
// button. On the keyboard's search action the typed text is looked up in the places file
// stubs/res/raw/places.tsv (the raw resource R.raw.places: id, name, address, lat, lng), and the
// first place whose name or address contains it (ignoring case) goes to the listener; no match
// reports an error Status.
package com.google.android.libraries.places.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.R
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener

class AutocompleteSupportFragment : Fragment() {
    private var placeFields: List<Place.Field> = emptyList()
    private var placeSelectionListener: PlaceSelectionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(ImageView(context).apply {
                id = R.id.places_autocomplete_search_button
                setImageResource(android.R.drawable.ic_menu_search)
            })
            addView(EditText(context).apply {
                id = R.id.places_autocomplete_search_input
                isSingleLine = true
                imeOptions = EditorInfo.IME_ACTION_SEARCH
                setOnEditorActionListener { textView, actionId, _ ->
                    (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(textView.text.toString()) }
                }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(ImageButton(context).apply {
                id = R.id.places_autocomplete_clear_button
                setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
                setOnClickListener { setText("") }
            })
        }
    }

    fun setPlaceFields(placeFields: List<Place.Field>): AutocompleteSupportFragment {
        this.placeFields = placeFields
        return this
    }

    fun setOnPlaceSelectedListener(listener: PlaceSelectionListener) {
        placeSelectionListener = listener
    }

    fun setText(text: CharSequence?) {
        view?.findViewById<EditText>(R.id.places_autocomplete_search_input)?.setText(text)
    }

    private fun search(query: String) {
        val listener = placeSelectionListener ?: return
        if (!Places.isInitialized()) {
            listener.onError(Status(CommonStatusCodes.DEVELOPER_ERROR, "Places must be initialized first"))
            return
        }
        val fields = resources.openRawResource(R.raw.places).bufferedReader().useLines { lines ->
            lines.filterNot { it.startsWith("#") }.drop(1).map { it.split('\t') }.firstOrNull { (_, name, address) ->
                query.isNotBlank() && (name.contains(query.trim(), true) || address.contains(query.trim(), true))
            }
        }
        if (fields == null) {
            listener.onError(Status(CommonStatusCodes.ERROR, "No place matches \"$query\""))
            return
        }
        // The field shows the chosen place's name, and the place carries only the fields asked for.
        setText(fields[1])
        listener.onPlaceSelected(Place(
            fields[0].takeIf { Place.Field.ID in placeFields },
            fields[1].takeIf { Place.Field.NAME in placeFields },
            fields[2].takeIf { Place.Field.ADDRESS in placeFields },
            LatLng(fields[3].toDouble(), fields[4].toDouble()).takeIf { Place.Field.LAT_LNG in placeFields }
        ))
    }
}
