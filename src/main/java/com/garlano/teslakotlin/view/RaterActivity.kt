/*
 * Runs a two-step rating prompt: an enjoy question comes first and, after a yes, a rate question
 * follows, each shown as a RaterFragment in R.id.container and answered through the
 * RaterFragmentListener callbacks. onCreate builds the view model from the Repository instance
 * before onStart can put up the first step. Each answer either moves on to the rate step or closes
 * the activity after the view model consumes the rater event or resets the rater settings.
 */
package com.garlano.teslakotlin.view

import android.os.Bundle
import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Explode
import androidx.transition.Slide
import androidx.transition.Transition

import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.utils.managers.PlayStoreOpenerManager
import com.garlano.teslakotlin.view.fragments.RaterFragment
import com.garlano.teslakotlin.view.interfaces.RaterFragmentListener
import com.garlano.teslakotlin.viewModel.RaterViewModel
import com.garlano.teslakotlin.viewModel.factory.BaseViewModelFactory

class RaterActivity : AppCompatActivity(), RaterFragmentListener {

    private lateinit var viewModel: RaterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rater)

        val source = Repository.getInstance(application)
        // ViewModelProvider returns the RaterViewModel already stored for this activity, so the
        // factory lambda runs only when none exists yet, as on first creation.
        viewModel = ViewModelProvider(this, BaseViewModelFactory {
            RaterViewModel(source)
        }).get(RaterViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again each time the activity returns to the foreground, so the enjoy
        // question is shown only while no step is on screen.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) showEnjoyFragment()
    }

    private fun showEnjoyFragment() {
        changeFragment(RaterFragment.TYPE_ENJOY, Slide(Gravity.END), Explode())
    }

    private fun showRateFragment() {
        changeFragment(RaterFragment.TYPE_RATE,  Slide(Gravity.END), Slide(Gravity.START))
    }

    /**
     * TYPE_ENJOY is the enjoy step and TYPE_RATE the rate step, as passed by the two callers above.
     */
    private fun changeFragment(fragmentType: Int, enterTransition: Transition, exitTransition: Transition) {
        val fragment = RaterFragment.newInstance(fragmentType)

        fragment.enterTransition = enterTransition
        fragment.exitTransition = exitTransition

        // replace drops whichever step is in the container, and with no back stack entry Back does
        // not return to the enjoy step.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    override fun onEnjoyResult(enjoyed: Boolean) {
        if (enjoyed) {
            showRateFragment()
        } else {
            // finish only schedules the close, so consumeRaterEvent on the next line still runs.
            finish()
            viewModel.consumeRaterEvent()
        }
    }

    override fun onRateResult(wantsToRate: Boolean) {
        if (wantsToRate) {
            PlayStoreOpenerManager.goToMarket(
                this,
                getString(R.string.market_base_link, applicationContext.packageName),
                getString(R.string.play_store_base_link, applicationContext.packageName)
            )
            viewModel.consumeRaterEvent()
        } else {
            // Declining to rate resets the rater settings instead of consuming the event, and the
            // finish below closes the activity in both branches.
            viewModel.resetRaterSettings()
        }

        finish()
    }
}
