/*
 * Holds a mutable list of Weeks, each pairing two integer counts.
 */
package com.alvevex.gymwolf.model.home

import java.util.ArrayList

data class DashboardData(val weeks: ArrayList<Weeks>)
