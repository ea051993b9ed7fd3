// Stand-in for the class (R8 name t1.x0_2) whose new instance is the default of a Compose material3 CompositionLocal,
// case 25 of app.personal.StaticDefaultProvider. Nothing in the tree reads it and the code does not tell which library
// class it is, so it is a plain class.
package t1

class x0_2
