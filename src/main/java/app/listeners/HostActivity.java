package app.listeners;

/**
 * The screen that hosts the wallpaper strip; PositionActivity implements it.
 */
public interface HostActivity {
}
