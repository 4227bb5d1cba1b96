/*
 * Holds an immutable snapshot of profile screen state for ProfileView.updateViews, with nested
 * enums for sign-up state and weight units.
 */
package com.alvevex.gymwolf.main.profile

import android.content.Context

import com.alvevex.gymwolf.R

import java.util.Date

data class ProfileViewModel(
    val signUpState: SignUpState,
    val profilePictureUrl: String?,
    val name: String?,
    val email: String?,
    val tempEmail: String?,
    val weightUnits: String,
    val birthDate: Date,
    val gender: String,
    val isBirthDateChanged: Boolean,
    val isGenderChanged: Boolean,
    val isSaveButtonEnabled: Boolean,
    val isShowingAds: Boolean,
) {

    enum class SignUpState {
        EXISTING_USER,
        NEW_USER,
    }

    /**
     * Each constant pairs a view id with a localized label, so the label needs a Context while the
     * id does not.
     */
    enum class WeightUnitsField {
        KG {
            override val id = R.id.kg
            override fun getString(context: Context) = context.getString(R.string.unit_kg)
        },
        LBS {
            override val id = R.id.lb
            override fun getString(context: Context) = context.getString(R.string.unit_lbs)
        };

        abstract fun getString(context: Context): String
        abstract val id: Int

        companion object {

            @JvmStatic
            fun getFromId(id: Int): WeightUnitsField = when (id) {
                R.id.kg -> KG
                R.id.lb -> LBS
                else -> throw IllegalArgumentException(
                    "WeightUnitsField enum constant with id $id does not exist!"
                )
            }
        }
    }
}
