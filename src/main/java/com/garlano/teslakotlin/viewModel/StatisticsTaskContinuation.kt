package com.garlano.teslakotlin.viewModel

import com.garlano.teslakotlin.model.enums.FetchState
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult

/** `launchStatisticsRetrieval()` hands the statistics Task to this class to process its result */
class StatisticsTaskContinuation(val viewModel: MainViewModel): Continuation<HttpsCallableResult, ArrayList<*>> {
    override fun then(task: Task<HttpsCallableResult>): ArrayList<*> {
        // A failed task, or data that isn't a list, ends the fetch with no statistics posted.
        val list = (if (task.isSuccessful) task.result?.data else null) as? ArrayList<*> ?: run {
            viewModel._fetchState.postValue(FetchState.NONE)
            return ArrayList<Any>()
        }
        if (viewModel.repository.getDistanceUnits() == "1")
            // every entry gets a numeric distance, missing or non-double values become 0.0
            for (item in list) {
                // Each entry must be a HashMap, or this cast throws.
                val map = item as HashMap<Any, Any>
                map["distance"] = map["distance"] as? Double ?: 0.0
            }

        viewModel._statistics.postValue(list)
        viewModel._fetchState.postValue(FetchState.NONE)
        return list
    }
}
