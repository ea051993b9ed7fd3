// The vendor in-app update SDK's manager under the name MainActivity imports: zj.l.
package app.update

typealias l = zj.l
