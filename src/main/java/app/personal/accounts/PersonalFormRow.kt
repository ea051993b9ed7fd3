package app.personal.accounts

/** A row of the personal account form (the view model's section list type). */
class PersonalFormRow
