// A stand-in for the Easemob chat SDK's com.easemob.chat.MessageBody (base of the message bodies).
package com.easemob.chat;

public abstract class MessageBody {
}
