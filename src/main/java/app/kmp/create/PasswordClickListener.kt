/*
 * Handles two buttons beside the store password field, chosen by index: 0 fills the field with a
 * randomly built password from the fragment's kmpPasswordGenerator, and any other value flips
 * between showing and hiding the password. Both paths put the cursor after the last character once
 * the text or input type is set.
 */
package app.kmp.create

import android.text.InputType
import android.view.View
import ui.binding2.CertificateFormBinding

internal class PasswordClickListener(
    private val fragment: CreateKmpFragment,
    private val binding: CertificateFormBinding,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                val generator = fragment.kmpPasswordGenerator
                val letters = generator.letters
                val vowels = generator.vowels
                val digits = generator.digits
                val random = generator.random

                val length = run {
                    // nextInt(21) gives 0 to 20 and values under 10 gain 10, so the length is
                    // always 10 to 20; for example 3 becomes 13 and 15 stays 15. random must
                    // already be set, since it is read with !!.
                    var value: Int = random!!.nextInt(21)
                    while (value < 10) value += 10
                    value
                }
                val result = buildString(capacity = length) {
                    // the second character is always a letter
                    var secondPicked = false
                    var upperCount = 0
                    var upperSkipped = false

                    repeat(length) { index ->
                        val type = if (index != 0) {
                            if (secondPicked) {
                                random!!.nextInt(2)
                            } else {
                                secondPicked = true
                                0
                            }
                        } else {
                            0
                        }

                        when (type) {
                            0 -> {
                                val letterIndex = random!!.nextInt(letters.size)
                                val letter = letters[letterIndex]
                                // The very first letter is appended as stored, without the casing
                                // rule below.
                                if (index == 0) {
                                    append(letter)
                                } else {
                                    val coin = random!!.nextInt(2)

                                    // first later letter is upper case, the next one stays lower, then random
                                    val upper = if (upperCount == 0) {
                                        true
                                    } else if (!upperSkipped) {
                                        upperSkipped = true
                                        false
                                    } else {
                                        coin == 0
                                    }

                                    // For a 12-character password this means position 1 is an
                                    // upper-case letter, the next later letter is lower case, and
                                    // any letters after that are upper case when the coin is 0.
                                    if (upper) {
                                        append(Character.toUpperCase(letter))
                                        upperCount++
                                    } else {
                                        append(letter)
                                    }
                                }
                            }

                            1 -> {
                                append(vowels[random!!.nextInt(vowels.size)])
                            }

                            2 -> {
                                append(digits[random!!.nextInt(digits.size)])
                            }
                        }
                    }
                }

                with(binding) {
                    storePasswordField.apply {
                        setText(result)
                        setSelection(text?.length!!)
                    }
                }
            }

            else -> {
                // fragment.pendingSubmit serves as the shown flag: each click inverts it and the
                // new value decides whether the password is shown.
                val showPassword = !fragment.pendingSubmit
                fragment.pendingSubmit = showPassword

                if (showPassword) {
                    binding.passwordToggle.showPassword = showPassword

                    binding.storePasswordField.apply {
                        // The visible-password variation shows plain text, while the branch below
                        // restores the masked password variation; both keep the text class.
                        inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                        setSelection(text?.length!!)
                    }
                } else {
                    binding.passwordToggle.showPassword = showPassword

                    binding.storePasswordField.apply {
                        inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                        setSelection(text?.length!!)
                    }

                }
            }
        }
    }
}
