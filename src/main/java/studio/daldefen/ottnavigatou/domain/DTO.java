/*
 * Marker annotation with no members; CLASS retention keeps it in class files but out of runtime
 * reflection.
 */
package studio.daldefen.ottnavigatou.domain;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface DTO {
}
