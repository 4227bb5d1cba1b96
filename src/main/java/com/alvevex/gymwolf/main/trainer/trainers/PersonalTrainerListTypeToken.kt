/*
 * Gson type token that captures List<PersonalTrainer>, so JSON can be read into a typed trainer
 * list.
 */
package com.alvevex.gymwolf.main.trainer.trainers

import com.google.gson.reflect.TypeToken
import com.alvevex.gymwolf.model.PersonalTrainer

class PersonalTrainerListTypeToken : TypeToken<List<PersonalTrainer>>() {
}
