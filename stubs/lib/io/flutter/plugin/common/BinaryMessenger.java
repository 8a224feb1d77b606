// Stand-in for Flutter's BinaryMessenger (not served here): only the type is used.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
