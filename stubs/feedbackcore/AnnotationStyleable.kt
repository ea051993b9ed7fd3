// The vendor feedback SDK's attribute set for its annotation views, under the name its older view reads: the
// app's R.styleable.ZennonixImageAnnotation (0 image, 1 image URI, 2 arrow colour, 3 rectangle colour,
// 4 rectangle width, 5 scribble colour, 6 scribble width).
package feedbackcore

import com.calvodex.pmp.R

object AnnotationStyleable {
    val imageAnnotation: IntArray get() = R.styleable.ZennonixImageAnnotation
}
