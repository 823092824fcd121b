/*
 * Presenter for the email-capture screen. Each edit checks the email, name and birthday, and shows
 * or hides the errors and the positive button to match. A positive click sends the subscription
 * through EmailCaptureRepository. On success it stores the entered values in UserPrefs and posts
 * EmailCollectionScreenShownEvent. Skipping, or confirming a server error, instead marks both the
 * screen shown and the flow finished, then posts EmailCollectionFlowFinishedEvent. Call
 * setIsFirstLaunch before restoring data or submitting, because both the restore step and the
 * analytics flow value read that flag.
 */
package com.garnelix.ue.howhigh.presenters

import android.icu.util.TimeZone
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.isInternetAvailable
import com.garnelix.ue.boom.core.email_capture_api.EmailCaptureRepository
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.AnalyticsValues
import com.garnelix.ue.howhigh.contract.IEmailCollectionPresenter
import com.garnelix.ue.howhigh.contract.IEmailCollectionView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.EmailCollectionFlowFinishedEvent
import com.garnelix.ue.howhigh.events.event.EmailCollectionScreenShownEvent
import com.garnelix.ue.howhigh.presenters.base.Presenter
import io.reactivex.Completable
import java.time.DateTimeException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import timber.log.Timber

class EmailCollectionPresenter(
    private val userPrefs: UserPrefs,
    private val emailCaptureRepository: EmailCaptureRepository
) :
    Presenter<IEmailCollectionView>(), IEmailCollectionPresenter {

    /**
     * Stays false unless setIsFirstLaunch is called, so by default saved data is restored and
     * analytics report the settings flow.
     */
    private var isFirstLaunch: Boolean = false

    override fun onStart() {
        super.onStart()

        AnalyticsManager.emailScreenStarted()
    }

    override fun setIsFirstLaunch(isFirstLaunch: Boolean) {
        this.isFirstLaunch = isFirstLaunch
    }

    override fun setSavedDataIfNeed() {
        // Previously stored values are prefilled only outside the first launch, so a first-time
        // user sees empty fields.
        if (!isFirstLaunch) {
            view?.showSavedData(
                email = userPrefs.emailCollectionEmail,
                name = userPrefs.emailCollectionName,
                birthday = userPrefs.emailCollectionBirthday,
                subscribed = userPrefs.emailCollectionReceiveNewsletter
            )
        }
    }

    override fun onNegativeButtonClicked() {
        AnalyticsManager.skipNewsSubscription()

        userPrefs.isEmailCollectionScreenShown = true
        userPrefs.isEmailCollectionFlowFinished = true

        AppEventBus.post(EmailCollectionFlowFinishedEvent())
    }

    override fun onPositiveButtonClicked(
        email: String,
        name: String,
        birthday: String,
        subscribed: Boolean
    ) {
        // Connectivity is checked before anything else, so an offline click shows an error without
        // showing progress or sending a request.
        if (!App.instance.isInternetAvailable()) {
            view?.showNoInternetError()
            return
        }

        // The country sent is the region of the device's default time zone, not a location fix.
        val countryCode = TimeZone.getRegion(TimeZone.getDefault().id)

        subscribeToVisibleLifecycle(
            emailCaptureRepository.createSubscription(
                email = email,
                name = name,
                birthday = birthday,
                subscribed = subscribed,
                country = countryCode
            )
                .observeOnMainThread()
                .doOnSubscribe { view?.showProgress(true) }
                .flatMapCompletable {
                    Completable
                        .fromAction {
                            // The string "no" in the error field is what records a successful
                            // subscription for analytics.
                            sendUserSubscribeToNewsEvent(isFirstLaunch, subscribed, "no")

                            // Unlike the skip and server-error paths, success does not set
                            // isEmailCollectionFlowFinished here.
                            userPrefs.isEmailCollectionScreenShown = true
                            userPrefs.emailCollectionEmail = email
                            userPrefs.emailCollectionName = name
                            userPrefs.emailCollectionBirthday = birthday
                            userPrefs.emailCollectionReceiveNewsletter = subscribed

                            AppEventBus.post(EmailCollectionScreenShownEvent())
                        }
                }
                .doOnError {
                    // The throwable's message goes to analytics, and a null message becomes the
                    // text "null" through toString.
                    sendUserSubscribeToNewsEvent(isFirstLaunch, subscribed, it.message.toString())

                    view?.showProgress(false)
                    view?.showServerError()
                }
                .subscribe({}, { Timber.e(it) })
        )
    }

    override fun onPrivacyPolicyClicked() {
        view?.showPrivacyPolicy()
    }

    override fun onTypedDataUpdated(email: String, name: String, birthday: String) {
        val isValidEmail = isValidEmail(email)
        val isValidBirthday = isValidBirthday(birthday)

        // Errors stay hidden for empty fields, so an untouched field is not flagged, yet the
        // button still requires all three fields to be valid.
        view?.showInvalidEmailError(!isValidEmail && email.isNotEmpty())
        view?.showInvalidBirthdayError(!isValidBirthday && birthday.isNotEmpty())
        view?.enablePositiveButton(
            isValidEmail && name.isNotBlank() && isValidBirthday
        )
    }

    private fun isValidEmail(email: String?): Boolean {
        if (email != null) {
            return (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches() && email.lastIndexOf(
                '.'
            ) < email.length - 2)
        }

        return false
    }

    private fun isValidBirthday(birthday: String): Boolean {
        if (birthday.isEmpty()) {
            return false
        }

        val birthdayDate = parseBirthday(birthday)
        if (birthdayDate != null) {
            val now = LocalDate.now()

            // Age is judged by year and month only, ignoring the day. More than 18 years'
            // difference passes. At exactly 18, the birth month must be earlier than the current
            // month, so the same month fails and the month before passes.
            return if (now.year - birthdayDate.year > 18) {
                true
            } else if (now.year - birthdayDate.year == 18) {
                if (now.month.value - birthdayDate.month.value >= 1) {
                    true
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            return false
        }
    }

    override fun parseBirthday(text: String): LocalDate? {
        var date: LocalDate? = null

        if (text.isEmpty()) {
            return null
        }

        try {
            val dateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")

            // The text is expected as month/year, and "01/" is prefixed so it fits dd/MM/yyyy;
            // month 07 therefore parses as the first day of that month.
            date = LocalDate.parse("${"01"}/${text}", dateTimeFormatter)
        } catch (e: DateTimeException) {
            Timber.e("Unable to parse birthday: $text, error: ${e.message}")
        }

        return date
    }

    /**
     * Persists and posts the same finish state as the negative button, but without the skip
     * analytics call.
     */
    override fun onServerErrorOkClicked() {
        userPrefs.isEmailCollectionScreenShown = true
        userPrefs.isEmailCollectionFlowFinished = true

        AppEventBus.post(EmailCollectionFlowFinishedEvent())
    }

    private fun sendUserSubscribeToNewsEvent(isFirstLaunch: Boolean,
                                             isSubscribed: Boolean,
                                             error: String) {
        AnalyticsManager.subscribeToNews(
            flow = (if (isFirstLaunch) AnalyticsValues.Flow.FIRST_LAUNCH else AnalyticsValues.Flow.SETTINGS).value,
            newsletter = isSubscribed,
            error = error
        )
    }
}
