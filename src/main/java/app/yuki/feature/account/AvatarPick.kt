package app.yuki.feature.account

/** A profile picture the user picked, handed to AccountViewModel.onAvatarPicked. */
class AvatarPick
