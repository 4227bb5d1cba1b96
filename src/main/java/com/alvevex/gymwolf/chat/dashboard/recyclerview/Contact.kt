/*
 * Holds a contact's name and an image number, zero by default.
 */
package com.alvevex.gymwolf.chat.dashboard.recyclerview

data class Contact(

        var name: String,
        var image: Int = 0
)
