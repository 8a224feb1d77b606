// Stand-in for Flutter's PlatformViewRegistry (not served here): only the type is used.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
}
