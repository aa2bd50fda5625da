// Stand-in for the Xiaomi game-centre SDK's pay modes.
package com.xiaomi.gamecenter.sdk.entry;

public enum PayMode {
	custom
}
