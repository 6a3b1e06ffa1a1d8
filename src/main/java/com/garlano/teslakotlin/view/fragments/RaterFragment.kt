/*
 * Asks a yes/no question in one of two modes and reports the answer to its host through
 * RaterFragmentListener. newInstance stores the mode in the arguments, and the type getter rereads
 * it so the layout choice and the callback agree.
 */
package com.garlano.teslakotlin.view.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.view.interfaces.RaterFragmentListener

class RaterFragment : Fragment(), View.OnClickListener {

    private var listener: RaterFragmentListener? = null

    /**
     * Missing arguments fall back to TYPE_ENJOY.
     */
    private val type: Int
        get() {
            var type = TYPE_ENJOY
            if (arguments != null) {
                type = requireArguments().getInt(ARG_TYPE, TYPE_ENJOY)
            }
            return type
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val mainView = inflater.inflate(
            if (type == TYPE_ENJOY) R.layout.fragment_rater_enjoy else R.layout.fragment_rater_rate,
            container,
            false
        )

        val tvRaterYes = mainView.findViewById<TextView>(R.id.tv_rater_yes)
        val tvRaterNo = mainView.findViewById<TextView>(R.id.tv_rater_no)

        // Safe calls because findViewById returns null if the inflated layout lacks the id; that
        // button then does nothing.
        tvRaterYes?.setOnClickListener(this)
        tvRaterNo?.setOnClickListener(this)

        return mainView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the listener fails immediately rather than
        // dropping clicks later.
        if (context is RaterFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("Context must be of type RaterFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to a detached host; later clicks skip the
        // callback through the safe calls.
        listener = null
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.tv_rater_yes) {
            // Any stored type other than TYPE_ENJOY, such as 7, is treated as rate and reported
            // through onRateResult.
            if (type == TYPE_ENJOY)
                listener?.onEnjoyResult(true)
            else
                listener?.onRateResult(true)

        } else if (id == R.id.tv_rater_no) {
            if (type == TYPE_ENJOY)
                listener?.onEnjoyResult(false)
            else
                listener?.onRateResult(false)
        }
    }

    companion object {

        const val TYPE_ENJOY = 0
        const val TYPE_RATE = 1

        private const val ARG_TYPE = "ARG_TYPE"

        /**
         * Stores type in the arguments so it survives fragment re-creation and is read back by the
         * type getter.
         */
        fun newInstance(type: Int): RaterFragment {
            val args = Bundle()
            args.putInt(ARG_TYPE, type)
            val fragment = RaterFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
