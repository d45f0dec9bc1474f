// Stands in for the Hyphenate chat SDK's EMMessageBody.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
