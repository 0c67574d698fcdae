/*
 * Answers a lost-login request made with an email address by looking up directory users with that
 * address. The directory's password-remind property, read in emailLogin, chooses between two
 * paths. With auto reminding, the first matching user gets a new ten-character password, which is
 * saved through a procedure in a system session before it is mailed. Otherwise each matching user
 * causes one mail to each administrator address. All directory access uses the repository of the
 * shared SessionContext, and that context's locale sets the mail text.
 */
package com.valbenia.x.ui.login;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.misc.EbxRuntimeException;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.service.MailMessage;
import com.onwbp.base.text.DisplayPolicyFactory;
import com.onwbp.base.text.UserMessage;
import com.onwbp.base.text.UserMessageRef;
import com.onwbp.boot.For;
import com.onwbp.boot.VM;
import com.onwbp.boot._ProductInfo;
import com.valbenia.i18n.manager.RulesMessages;
import com.valbenia.i18n.manager.UiMessages;
import com.valbenia.instance.Repository;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.service.Profile;
import com.valbenia.service.ProcedureResult;
import com.valbenia.service.ProgrammaticService;
import com.valbenia.service.Session;
import com.valbenia.service.directory.DdeUserHelper;
import com.valbenia.service.directory.DdeUserProcedureToSave;
import com.valbenia.service.directory.DirectoryDefault;
import com.valbenia.service.directory.DirectoryDefault.UserEntity;
import com.valbenia.service.directory.DirectoryDefaultHomeSpec;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class LoginReminder
{

  /**
   * Supplies the repository for directory lookups and saves, and the locale used to format mail
   * subjects and bodies.
   */
  private final SessionContext sessionContext;

  public LoginReminder(final SessionContext aSessionContext)
  {
    this.sessionContext = aSessionContext;
  }

  /**
   * Resolves the default directory again on each call; listAdministratorEmails treats a null
   * result as having no administrators.
   */
  private DirectoryDefault retrieveDirectory()
  {
    Repository repository = sessionContext.getRepository();
    return DirectoryDefault.getInstance(repository);
  }

  private List<UserEntity> listUsersWithEmail(final String email)
  {
    DirectoryDefault directory = retrieveDirectory();
    return DdeUserHelper.lookupUsersWithEmail(email, directory);
  }

  /**
   * Builds one HTML mail with a single TO recipient; user and administrator mails share this empty
   * log prefix and HTML flag.
   */
  private MailMessage buildMessage(final String senderEmail,
                                   final String receiverEmail,
                                   final String subject,
                                   final String body)
  {
    MailMessage message = new MailMessage();
    message.setMailSender(senderEmail);
    message.addMailRecipientTO(receiverEmail);
    message.setMailSubject(subject);
    message.setMailBodyText(body);
    message.setLogPrefix("");
    message.setHTML(true);
    return message;
  }

  // 10 random base-36 characters
  private String generatePassword()
  {
    // Character.forDigit in radix 36 maps 0 to 9 to digits and 10 to 35 to lowercase letters, so a
    // draw of 11 appends 'b'.
    SecureRandom random = new SecureRandom();
    StringBuilder password = new StringBuilder(10);
    for (int i = 0; i < 10; i++)
    {
      password.append(Character.forDigit(random.nextInt(36), 36));
    }
    return password.toString();
  }

  private void sendEmail(final MailMessage message)
  {
    VM.mailManager.post(message);
  }

  /**
   * Runs the save as a procedure on the directory's dedicated branch, inside a system session
   * built for the repository rather than the request's session.
   */
  private void saveUser(final UserEntity aUserEntity)
  {
    Repository repository = sessionContext.getRepository();
    DirectoryDefault directory = retrieveDirectory();
    AdaptationHome aHome = DirectoryDefaultHomeSpec.getDedicatedBranch(repository);
    DdeUserProcedureToSave procedure = new DdeUserProcedureToSave(aUserEntity, directory);
    Session session = SessionImpl.createSessionForSystem(repository);
    ProgrammaticService myService = ProgrammaticService.createForSession(session, aHome);
    ProcedureResult result = myService.execute(procedure);
    // A failed save stops the reminder, so no mail sends a password that was never stored.
    if (result.hasFailed())
    {
      throw new EbxRuntimeException("The new password of [" + aUserEntity.getLogin() + "] could not be saved.", result.getException());
    }
  }

  /**
   * Prefers the address set for the administrator role; only when that is empty does it collect
   * the non-empty emails of all administrator users, which may still give an empty list.
   */
  private List<String> listAdministratorEmails()
  {
    DirectoryDefault directory = retrieveDirectory();
    if (directory == null)
    {
      return Collections.emptyList();
    }

    String email = directory.getRoleEmail(Profile.ADMINISTRATOR);
    if (StringUtils.isNotEmpty(email))
    {
      List<String> emails = new ArrayList<>(1);
      emails.add(email);
      return emails;
    }

    List<UserEntity> admins = DdeUserHelper.getAllAdministratorUsers(directory);
    List<String> emails = new ArrayList<>();
    for (UserEntity admin : admins)
    {
      String anEmail = admin.getEmail();
      if (StringUtils.isNotEmpty(anEmail))
      {
        emails.add(anEmail);
      }
    }

    return emails;
  }

  /**
   * The password is set and saved before the mail is built, so a failed save throws from saveUser
   * and no mail goes out.
   */
  private UserMessageRef emailToUser(final UserEntity aUserEntity)
  {
    String newPassword = generatePassword();
    aUserEntity.setPassword(newPassword);
    // The user must change the mailed password after signing in with it.
    aUserEntity.setPasswordChangeRequired(true);
    saveUser(aUserEntity);

    MailMessage message = buildMessageForUser(aUserEntity, newPassword);
    sendEmail(message);
    return UiMessages.get_UIPasswordReminded_Text2();
  }

  /**
   * Subject and body are both formatted for the session locale; the body gets the product label,
   * the login, the new password and the label again, in that order.
   */
  private MailMessage buildMessageForUser(final UserEntity aUserEntity, final String aNewPassword)
  {
    Locale locale = sessionContext.getLocale();
    UserMessageRef userMessageRef = RulesMessages.get__mailLogin_Subject(_ProductInfo.getProductName(For.LABEL));
    String subject = DisplayPolicyFactory.getPolicyForLocale(locale).formatUserMessage(userMessageRef);

    Object productName = UserMessage.createInfo(_ProductInfo.getProductName(For.LABEL));
    UserMessageRef userMessageRefWithParams = UiMessages.get_Mail_Login_Remind_Text(productName,
                                                                                    aUserEntity.getLogin(),
                                                                                    aNewPassword,
                                                                                    productName);
    String body = userMessageRefWithParams.formatMessage(locale);

    // Sender and recipient are both the user's own address.
    return buildMessage(aUserEntity.getEmail(), aUserEntity.getEmail(), subject, body);
  }

  /**
   * Sends one mail per user and address pair, so 2 matching users and 3 admin addresses give 6
   * mails; with no admin address nothing is sent, yet the same confirmation is returned.
   */
  private UserMessageRef emailToAdministrators(final List<UserEntity> aPeople)
  {
    List<String> adminEmails = listAdministratorEmails();
    for (UserEntity aUser : aPeople)
    {
      for (String adminEmail : adminEmails)
      {
        MailMessage message = buildMessageForAdmin(adminEmail, aUser);
        sendEmail(message);
      }
    }

    return UiMessages.get_UIPasswordReminded_AdminCalled_Text2();
  }

  /**
   * The body names the login but holds no password; the From address is the affected user's email
   * and the recipient is the administrator.
   */
  private MailMessage buildMessageForAdmin(final String aAdminEmail, final UserEntity aUser)
  {
    Locale locale = sessionContext.getLocale();
    UserMessageRef userMessageRef = RulesMessages.get__mailLogin_Subject(_ProductInfo.getProductName(For.LABEL));
    String subject = DisplayPolicyFactory.getPolicyForLocale(locale).formatUserMessage(userMessageRef);

    Object productName = UserMessage.createInfo(_ProductInfo.getProductName(For.LABEL));
    UserMessageRef userMessageRefWithParams = UiMessages.get_Mail_Login_Lost_Text(productName,
                                                                                  aUser.getLogin(),
                                                                                  productName);
    String body = userMessageRefWithParams.formatMessage(locale);

    return buildMessage(aUser.getEmail(), aAdminEmail, subject, body);
  }

  /**
   * Both branches return one of the same two messages, chosen only by isAutoReminding, so the
   * reply does not show whether the address matched anyone.
   */
  public final UserMessageRef emailLogin(final String email)
  {
    boolean isAutoReminding = VM.properties.getDirectoryProperties().isDirectoryDefaultPasswordRemind();
    List<UserEntity> people = listUsersWithEmail(email);
    if (people.isEmpty())
    {
      // No matching user: the same message as when one is found
      if (isAutoReminding)
      {
        return UiMessages.get_UIPasswordReminded_Text2();
      }

      return UiMessages.get_UIPasswordReminded_AdminCalled_Text2();
    }
    else if (isAutoReminding)
    {
      // Only the first match is reset; other users sharing the address keep their current
      // password.
      return emailToUser(people.get(0));
    }

    return emailToAdministrators(people);
  }
}
