package app.yuki.feature.account

/** A profile picture the user picked, handed to AccountViewModel.onAvatarPicked: its bytes and content type. */
class AvatarPick(val bytes: ByteArray, val mimeType: String)
