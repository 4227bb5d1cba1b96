/*
 * Shared abstract parent for progress screens, adding nothing to BaseFragment.
 */
package com.alvevex.gymwolf.main.progress

import com.alvevex.gymwolf.common.BaseFragment

abstract class ProgressBaseFragment : BaseFragment()
