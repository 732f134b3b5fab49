/* Stand-in for the game's native library libcocos2dcpp (the cocos2d-x engine and the
 * game's C++ scenes), which is not part of this project: empty, so that
 * System.loadLibrary("cocos2dcpp") finds a library to load. */
