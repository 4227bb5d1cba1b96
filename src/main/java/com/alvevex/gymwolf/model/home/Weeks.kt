/*
 * Pairs a gym and a cardio integer; DashboardData keeps a list of these.
 */
package com.alvevex.gymwolf.model.home

data class Weeks(val gym: Int,
                 val cardio: Int)
