/*
 * Turns chat messages into a display list. Messages are grouped by calendar day in the given time
 * zone, and the days are ordered oldest first. Each day then emits a date separator followed by
 * its messages. Formatters are created fresh on every call and all share the supplied time zone,
 * so grouping keys, separators and times agree.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.chat.conversation.recyclerview.Message
import com.alvevex.gymwolf.model.ChatMessage
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.TimeZone

/**
 * Chat message mapping.
 *
 * @param timeZone used for formatting message dates.
 */
class ChatMessageMappingUseCase(
  private val timeZone: TimeZone
) {

  /**
   * Process chat messages.
   *
   * @param chatMessages to be processed.
   * @return processed messages.
   */
  fun execute(chatMessages: List<ChatMessage>) : List<Message> {
    // Empty input returns at once, producing no separator rows.
    if (chatMessages.isEmpty()) return emptyList()
    val groupedMessages = getGroupedMessages(chatMessages)
    val keys = groupedMessages.keys
    val sortedKeys = getSortedKeys(keys)
    return getResult(
      sortedKeys,
      groupedMessages
    )
  }

  private fun getResult(
    sortedKeys: List<String>,
    groupedMessages: Map<String, List<ChatMessage>>
  ): List<Message> {
    val result = mutableListOf<Message>()
    sortedKeys.forEach {
      // The key comes from the map itself, so the lookup is never null; reversing lists the group
      // backwards from input order, and the separator takes its date from the first message after
      // that.
      val groupedMessage = groupedMessages[it]!!.reversed()
      result.add(getDateSeparator(groupedMessage[0]))
      groupedMessage.forEach { chatMessage ->
        result.add(getMessage(chatMessage))
      }
    }
    return result
  }

  private fun getMessage(chatMessage: ChatMessage) : Message {
    return Message(
      type = getType(chatMessage),
      text = chatMessage.message,
      time = getTimeFormatter().format(chatMessage.created),
      status = Message.Status.SENT
    )
  }

  /**
   * Date rows carry an empty time and show day and month without the year, for example "05 March"
   * in an English locale.
   */
  private fun getDateSeparator(message: ChatMessage) = Message(
    type = Message.Type.DATE,
    text = getSeparatorFormatter().format(message.created),
    time = "",
    status = Message.Status.SENT
  )

  private fun getType(chatMessage: ChatMessage) : Message.Type {
    return if (chatMessage.isReceived) {
      Message.Type.YOU
    } else {
      Message.Type.ME
    }
  }

  private fun getGroupedMessages(chatMessages: List<ChatMessage>) : HashMap<String, MutableList<ChatMessage>> {
    val groupedMessages = hashMapOf<String, MutableList<ChatMessage>>()
    chatMessages.forEach {
      // The key includes the year, so the same day in different years falls into separate groups.
      val formattedDate = getDateFormatter().format(it.created)

      if (groupedMessages.containsKey(formattedDate)) {
        groupedMessages[formattedDate]!!.add(it)
      } else {
        groupedMessages[formattedDate] = mutableListOf(it)
      }
    }
    return groupedMessages
  }

  private fun getSortedKeys(keys: Set<String>) : MutableList<String> {
    val sortedKeys = keys.toMutableList()
    // Keys are parsed back to dates so they sort chronologically; plain string order would put "01
    // May 2020" before "02 April 2020".
    if (sortedKeys.size > 1) {
      sortedKeys.sortWith(Comparator { first, second ->
        compareValues(getDateFormatter().parse(first), getDateFormatter().parse(second))
      })
    }
    return sortedKeys
  }

  private fun getTimeFormatter(): DateFormat {
    val dateFormat = SimpleDateFormat("HH:mm")
    dateFormat.timeZone = timeZone
    return dateFormat
  }

  private fun getSeparatorFormatter(): DateFormat {
    val dateFormat = SimpleDateFormat("dd MMMM")
    dateFormat.timeZone = timeZone
    return dateFormat
  }

  private fun getDateFormatter(): DateFormat {
    val dateFormat = SimpleDateFormat("dd MMMM yyyy")
    dateFormat.timeZone = timeZone
    return dateFormat
  }
}
