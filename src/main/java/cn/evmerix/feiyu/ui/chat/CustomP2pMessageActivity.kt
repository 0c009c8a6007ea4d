/*
 * Reuses the library's one-to-one chat screen as-is, adding nothing.
 */
package cn.evmerix.feiyu.ui.chat

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity

class CustomP2pMessageActivity : P2PMessageActivity()
