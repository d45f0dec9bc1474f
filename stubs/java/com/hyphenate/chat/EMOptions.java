// Stands in for the Hyphenate chat SDK's EMOptions (the in-process SDK has no options; the type is EaseUI.init's parameter).
package com.hyphenate.chat;

public class EMOptions {
}
