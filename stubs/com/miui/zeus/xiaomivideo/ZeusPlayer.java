// Stand-in for Xiaomi's native video player (com.miui.zeus.xiaomivideo).
// The SDK files only pass it around as the type of a listener parameter and
// call nothing on it, so it has no members.
package com.miui.zeus.xiaomivideo;

public class ZeusPlayer {
}
