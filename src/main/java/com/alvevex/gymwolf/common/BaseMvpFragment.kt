/*
 * Wires the same lifecycle for fragments: the presenter is built in the fragment's onCreate,
 * attached in onStart and detached in onStop.
 */
package com.alvevex.gymwolf.common

import android.os.Bundle

/**
 * Base mvp fragment. Must be extended by fragments implementing mvp pattern.
 */
abstract class BaseMvpFragment<P : BasePresenter> : BaseFragment() {

    protected lateinit var presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun onStart() {
        super.onStart()
        presenter.onAttach()
    }

    override fun onStop() {
        super.onStop()
        presenter.onDetach()
    }

    /**
     * Runs on each onCreate, so a recreated fragment gets a new presenter.
     */
    abstract fun createPresenter(): P
}
