package com.alvevex.gymwolf.common

/**
 * Base presenter. Presenters must be extended from this class.
 */
abstract class BasePresenter {

    /**
     * Runs on each host onStart; onDetach runs on each onStop.
     */
    open fun onAttach() {
        // optional
    }

    open fun onDetach() {
        // optional
    }
}
