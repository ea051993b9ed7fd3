// Stand-in for the vendor feedback SDK's annotation-screen action types (its annotation core can't be had):
// the types app.tracking.SettingViewModelFactory's kind 1 hands to a view model (IZAImageAnnotation's).
package app.annotation

interface ImageAnnotationAction

class ImageAnnotationActionImpl : ImageAnnotationAction
