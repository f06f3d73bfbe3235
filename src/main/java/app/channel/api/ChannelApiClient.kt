/*
 * Scopes client calls to one channel. Each public method forwards to the shared client object,
 * adding this channel's type and id where the call takes them. Event subscriptions wrap the
 * caller's listener in a filter that compares each incoming event's channel id with the combined
 * cid string and calls the listener only on a match. The class itself holds no mutable state.
 */
package app.channel.api

import io.getstream.chat.android.models.Message
import java.io.File
import app.chat.polls.a1_2
import app.chat.polls.a_2
import app.chat.polls.b0
import app.chat.polls.b1_2
import app.chat.polls.b_2
import app.chat.polls.c1_2
import app.chat.polls.c_2
import app.chat.polls.d0
import app.chat.polls.d1_2
import app.chat.polls.d_2
import app.chat.polls.e0_2
import app.chat.polls.e1_2
import app.chat.polls.e_2
import app.chat.polls.f0_2
import app.chat.polls.f1_2
import app.chat.polls.f_2
import app.chat.polls.g0_2
import app.chat.polls.g1_2
import app.chat.polls.g_2
import app.chat.polls.h0_2
import app.chat.polls.h_2
import app.chat.polls.i0_2
import app.chat.polls.i1_2
import app.chat.polls.i_2
import app.chat.polls.j0_2
import app.chat.polls.j1_2
import app.chat.polls.j_2
import app.chat.polls.k0_2
import app.chat.polls.k1_2
import app.chat.polls.k_2
import app.chat.polls.l0_2
import app.chat.polls.l1_2
import app.chat.polls.l_2
import app.chat.polls.m0_2
import app.chat.polls.m1_2
import app.chat.polls.m_2
import app.chat.polls.n0_2
import app.chat.polls.n1_2
import app.chat.polls.o0_2
import app.chat.polls.o1_2
import app.chat.polls.p0_2
import app.chat.polls.p_2
import app.chat.polls.q0_2
import app.chat.polls.q_2
import app.chat.polls.r0_2
import app.chat.polls.r_2
import app.chat.polls.s0_2
import app.chat.polls.s_2
import app.chat.polls.t0_2
import app.chat.polls.t_2
import app.chat.polls.u0_2
import app.chat.polls.u_2
import app.chat.polls.v0_2
import app.chat.polls.v_2
import app.chat.polls.w0_2
import app.chat.polls.x0_2
import app.chat.polls.y0_2
import app.chat.polls.z0_2
import ru0.a0
import ru0.c0_2

/**
 * Facade for the API calls that are directly related to a single channel.
 */
class ChannelApiClient(
  private val channelType: String,
  private val channelId: String,
  private val client: a0,
) {
  /**
   * Combined id in type:id form: channelType "messaging" and channelId "general" give
   * "messaging:general". Event filtering compares against exactly this string, so any difference
   * in case or separator means no match.
   */
  private val cid = "$channelType:$channelId"


  /**
   * Only the message id and the fromLocal flag are forwarded; this channel's type and id are not
   * part of the call.
   */
  fun loadMessage(
    messageId: String,
    fromLocal: Boolean = false
  ) = client.D0(messageId, fromLocal)

  /**
   * The optional message and hideHistory are passed through unchanged, so null defaults reach the
   * client as null.
   */
  fun createChannel(
    memberIds: List<String>,
    message: Message? = null,
    hideHistory: Boolean? = null
  ) = client.b2(channelType, channelId, memberIds, message, hideHistory)

  /**
   * The event type comes first in the forwarded arguments, ahead of the channel type and id.
   * extraData defaults to an empty map, not null.
   */
  fun sendEvent(
    eventType: String,
    extraData: Map<String, Any?> = emptyMap()
  ) = client.f2(eventType, channelType, channelId, extraData)

  /**
   * File uploads go to g2 and image uploads to j2, both with the same channel, file and nullable
   * callback arguments.
   */
  fun uploadFile(
    file: File,
    callback: uw0.a_2?
  ) = client.g2(channelType, channelId, file, callback)

  fun uploadImage(
    file: File,
    callback: uw0.a_2?
  ) = client.j2(channelType, channelId, file, callback)

  /**
   * allowRetry defaults to false and is forwarded as given, together with this channel's type and
   * id.
   */
  fun sendMessage(
    message: Message,
    allowRetry: Boolean = false,
  ) = client.k2(channelType, channelId, message, allowRetry)

  fun subscribeToEvents(listener: c0_2): ax0.d_2 {
    // The client receives the filtering wrapper, not the caller's listener, so the returned
    // ax0.d_2 is whatever C2 gives back for that wrapper.
    return client.C2(filterListener(listener))
  }

  /**
   * Only the message is passed; this channel's type and id are not supplied.
   */
  fun retryMessage(message: Message) = client.J2(message)

  /**
   * A new vu0.i_2 instance is created on every call rather than shared between calls.
   */
  fun watchChannel() = client.S1(channelType, channelId, vu0.i_2())

  // Wraps the listener so that it only receives events of this channel.
  private fun filterListener(listener: c0_2): c0_2 {
    // Each call builds a new wrapper, and every event the client delivers to it goes through
    // forwardIfMatch first.
    return c0_2 { event -> forwardIfMatch(listener, event) }
  }

  private fun forwardIfMatch(listener: c0_2, event: m_2) {
    when {
      // Matching events reach the listener unchanged. Events of other channels, and event types
      // listed as carrying no channel id, are dropped silently. An event subtype missing from
      // matchesChannel throws NoWhenBranchMatchedException here, so each new subtype needs its own
      // branch.
      event.matchesChannel() -> listener.a(event)
      else -> Unit
    }
  }

  // Events that carry no channel id never match.
  private fun m_2.matchesChannel(): Boolean = when (this) {
    is j_2 -> l() == cid
    is s0_2 -> l() == cid

    is i_2 -> l() == cid
    is w0_2 -> l() == cid
    is g0_2 -> l() == cid
    is f1_2 -> k()["cid"] == cid
    is t0_2 -> l() == cid
    is v0_2 -> l() == cid
    is l0_2 -> l() == cid
    is o0_2 -> l() == cid
    is q0_2 -> l() == cid
    is b1_2 -> l() == cid
    is a1_2 -> l() == cid
    is e_2 -> l() == cid
    is d0 -> l() == cid
    is h_2 -> l() == cid
    is c1_2 -> l() == cid
    is d1_2 -> l() == cid
    is e1_2 -> l() == cid
    is e0_2 -> l() == cid
    is f0_2 -> l() == cid
    is n0_2 -> l() == cid
    is r0_2 -> l() == cid
    is h0_2 -> l() == cid
    is i0_2 -> l() == cid
    is j0_2 -> l() == cid
    is k0_2 -> l() == cid
    is p0_2 -> l() == cid

    is f_2 -> l() == cid
    is g_2 -> l() == cid
    is l_2 -> l() == cid

    is j1_2 -> l() == cid
    is k1_2 -> l() == cid
    is m1_2 -> l() == cid
    is n1_2 -> l() == cid
    is o1_2 -> l() == cid

    is k_2 -> l() == cid
    is x0_2 -> l() == cid
    is y0_2 -> l() == cid
    is z0_2 -> l() == cid
    is d_2 -> l() == cid
    is c_2 -> l() == cid
    is a_2 -> l() == cid
    is b_2 -> l() == cid

    is lv0.c0_2,
    is u_2,
    is b0,
    is r_2,
      -> false

    is s_2,
    is q_2,
    is m0_2,
    is t_2,
    is p_2,
      -> false

    is v_2,
    is u0_2,
    is g1_2,
      -> false

    is i1_2,
      -> false
    is l1_2,
      -> false

    else -> throw NoWhenBranchMatchedException()
  }
}
