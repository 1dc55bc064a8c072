package listeners;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Subclass of AppCompatActivity that adds no members of its own.
 */
public abstract class BaseComponent extends AppCompatActivity {
}
