// Stand-in for Flutter's TextureRegistry (not served here): only the type is used.
package io.flutter.view;

public interface TextureRegistry {
}
