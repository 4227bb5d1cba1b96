/*
 * Response that carries dashboard graph data and is also a MayBeError.
 */
package com.alvevex.gymwolf.api.models

import com.alvevex.gymwolf.model.MayBeError
import com.alvevex.gymwolf.model.home.DashboardData

data class GetDashboardGraphResponse(val data: DashboardData) : MayBeError()
