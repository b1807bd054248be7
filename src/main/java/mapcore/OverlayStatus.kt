package mapcore

enum class OverlayStatus {
    NONE
}
