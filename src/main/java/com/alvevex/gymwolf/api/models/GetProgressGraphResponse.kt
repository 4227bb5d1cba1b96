/*
 * Response that carries progress graph data and is also a MayBeError.
 */
package com.alvevex.gymwolf.api.models

import com.alvevex.gymwolf.model.MayBeError
import com.alvevex.gymwolf.model.progress.ProgressData

data class GetProgressGraphResponse(val data: ProgressData) : MayBeError()
