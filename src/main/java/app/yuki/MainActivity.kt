package app.yuki

import androidx.activity.ComponentActivity

/** The app's single activity: it hosts the Compose navigation. */
class MainActivity : ComponentActivity()
