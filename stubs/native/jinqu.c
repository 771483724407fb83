/* Stand-in for the game's native library libjinqu.so (the cocos2d-x game code that JinQu loads
 * with System.loadLibrary("jinqu")). It is empty: the game's side is played by the start command
 * and the tests through com.easyndk.classes.AndroidNDKHelper. */
