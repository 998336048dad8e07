package com.torvirix.torvirix.services;

import com.torvirix.torvirix.models.ResponseGetBlocks;
import com.torvirix.torvirix.models.ResponseGetConversation;
import com.torvirix.torvirix.models.ResponseGetFavourites;
import com.torvirix.torvirix.models.ResponseGetMatches;
import com.torvirix.torvirix.models.ResponseGetMembersHomeNotification;
import com.torvirix.torvirix.models.ResponseGetMessages;
import com.torvirix.torvirix.models.ResponseGetRecentViews;
import com.torvirix.torvirix.models.ResponseGetRelationships;
import com.torvirix.torvirix.models.ResponseGetUserProfiles;
import com.torvirix.torvirix.models.ResponseLogin;
import com.torvirix.torvirix.models.ResponsePopulateNotPremiumMemberSearchViews;
import com.torvirix.torvirix.models.ResponsePopulatePremiumMemberSearchViews;
import com.torvirix.torvirix.models.ResponseRegister;
import com.torvirix.torvirix.models.ResponseUpdateSettings;
import com.torvirix.torvirix.models.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

// Setup endpoints here!
public interface GetDataService {
    // Add a block
    @FormUrlEncoded
    @POST("/Api/Block/CreateBlock")
    Call<Void> CreateBlock(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("BlockSenderUsername") String BlockSenderUsername,
        @Field("BlockReceiverUsername") String BlockReceiverUsername
    );

    // Add a favourite
    @FormUrlEncoded
    @POST("/Api/Favourite/CreateFavourite")
    Call<Void> CreateFavourite(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("FavouriteSenderUsername") String FavouriteSenderUsername,
        @Field("FavouriteReceiverUsername") String FavouriteReceiverUsername
    );

    // Login
    @FormUrlEncoded
    @POST("/Api/Account/Login")
    Call<ResponseLogin> Login(
        @Header("SiteName") String SiteName,
        @Field("Username") String Username,
        @Field("Password") String Password
    );

    // Register
    @FormUrlEncoded
    @POST("/Api/Account/Register")
    Call<ResponseRegister> Register(
        @Header("SiteName") String SiteName,
        @Field("Username") String Username,
        @Field("Password") String Password,
        @Field("Email") String Email,
        @Field("DateOfBirth") String DateOfBirth,
        @Field("Gender") String Gender,
        @Field("Country") String Country,
        @Field("Sexuality") String Sexuality,
        @Field("AboutMe") String AboutMe,
        @Field("PlatformType") String PlatformType
    );

    // Contact administrator
    @FormUrlEncoded
    @POST("/Api/Account/ContactV3")
    Call<Void> ContactV3(
        @Header("SiteName") String SiteName,
        @Field("CurrentUsernameLoggedIn") String CurrentUsernameLoggedIn,
        @Field("ContactEmail") String ContactEmail,
        @Field("MessageBody") String MessageBody
    );

    // Delete user profile
    @FormUrlEncoded
    @POST("/Api/Account/DeleteProfile")
    Call<Void> DeleteProfile(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("Username") String Username);

    // Update a users profile
    @FormUrlEncoded
    @POST("/Api/Account/UpdateProfile")
    Call<Void> UpdateProfile(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("CurrentUsername") String CurrentUsername,
        @Field("CurrentEmail") String CurrentEmail,
        @Field("UpdateUsername") String UpdateUsername,
        @Field("UpdatePassword") String UpdatePassword,
        @Field("UpdateEmail") String UpdateEmail,
        @Field("UpdateDateOfBirth") String UpdateDateOfBirth,
        @Field("UpdateGender") String UpdateGender,
        @Field("UpdateCountry") String UpdateCountry,
        @Field("UpdateSexuality") String UpdateSexuality,
        @Field("UpdateAboutMe") String UpdateAboutMe,
        @Field("UpdateVisibility") String UpdateVisibility,
        @Field("UpdateLookingFor") String UpdateLookingFor,
        @Field("UpdateRelationship") String UpdateRelationship,
        @Field("UpdateOccupation") String UpdateOccupation,
        @Field("UpdateEthnicity") String UpdateEthnicity,
        @Field("UpdateBodyType") String UpdateBodyType,
        @Field("UpdateHoroscope") String UpdateHoroscope,
        @Field("UpdateDrinking") String UpdateDrinking,
        @Field("UpdateSmoking") String UpdateSmoking,
        @Field("UpdateChildren") String UpdateChildren
    );

    // Update a users settings
    @FormUrlEncoded
    @POST("/Api/Account/UpdateSettings")
    Call<ResponseUpdateSettings> UpdateSettings(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("Username") String Username,
        @Field("NotificationGeneral") String NotificationGeneral,
        @Field("NotificationNewMessage") String NotificationNewMessage,
        @Field("NotificationNewGift") String NotificationNewGift,
        @Field("NotificationDailyMatches") String NotificationDailyMatches,
        @Field("Newsletter") String Newsletter,
        @Field("PromoteProfile") String PromoteProfile
    );

    // Send password reset
    @FormUrlEncoded
    @POST("/Api/Account/ForgotPasswordV3")
    Call<Void> ForgotPasswordV3(
        @Header("SiteName") String SiteName,
        @Field("Email") String Email
    );

    // Update user location
    @FormUrlEncoded
    @POST("/Api/Account/UpdateLocation")
    Call<Void> UpdateLocation(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("Username") String Username,
        @Field("Latitude") String Latitude,
        @Field("Longitude") String Longitude
    );

    // Update user premium membership
    @FormUrlEncoded
    @POST("/Api/Account/UpdateUserPremiumMembership")
    Call<Void> UpdateUserPremiumMembership(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("Username") String Username
    );

    // Get user settings
    @GET("/Api/Account/GetUserSettings")
    Call<User> GetUserSettings(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Query("id") String Username
    );

    // Clear all players recent views
    @FormUrlEncoded
    @POST("/Api/Recent/ClearAllRecentViews")
    Call<Void> ClearAllRecentViews(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("CurrentUsernameLoggedIn") String CurrentUsernameLoggedIn
    );

    // Clear all favourites
    @FormUrlEncoded
    @POST("/Api/Favourite/ClearAllFavourites")
    Call<Void> ClearAllFavourites(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("FavouriteSenderUsername") String FavouriteSenderUsername
    );

    // Clear all blocks
    @FormUrlEncoded
    @POST("/Api/Block/ClearAllBlocks")
    Call<Void> ClearAllBlocks(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("BlockSenderUsername") String BlockSenderUsername
    );

    // Clear all messages
    @FormUrlEncoded
    @POST("/Api/Message/ClearAllMessages")
    Call<Void> ClearAllMessages(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("CurrentUsernameLoggedIn") String CurrentUsernameLoggedIn
    );

    // Clear converstation
    @FormUrlEncoded
    @POST("/Api/Message/ClearConversation")
    Call<Void> ClearConversation(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("CurrentUsernameLoggedIn") String CurrentUsernameLoggedIn,
        @Field("OtherUsername") String OtherUsername
    );

    // Send verification email
    @FormUrlEncoded
    @POST("/Api/Account/SendVerificationEmail")
    Call<Void> SendVerificationEmail(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("Username") String Username,
        @Field("Email") String Email
    );

    // Update users Android device token
    @FormUrlEncoded
    @POST("/Api/Account/UpdateDeviceToken")
    Call<Void> UpdateDeviceToken(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("Username") String Username,
        @Field("AndroidDeviceToken") String AndroidDeviceToken
    );

    // Update user match criteria
    @FormUrlEncoded
    @POST("/Api/Match/UpdateUserMatchCriteria")
    Call<Void> UpdateUserMatchCriteria(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("CurrentUsername") String CurrentUsername,
        @Field("GenderName") String GenderName,
        @Field("MinimumAge") String MinimumAge,
        @Field("MaximumAge") String MaximumAge,
        @Field("CountryName") String CountryName,
        @Field("SexualityName") String SexualityName,
        @Field("LookingForName") String LookingForName,
        @Field("RelationshipName") String RelationshipName,
        @Field("OccupationName") String OccupationName,
        @Field("EthnicityName") String EthnicityName,
        @Field("BodyTypeName") String BodyTypeName,
        @Field("HoroscopeName") String HoroscopeName,
        @Field("DrinkName") String DrinkName,
        @Field("SmokeName") String SmokeName,
        @Field("ChildrenName") String ChildrenName
    );

    // Get recent views
    @FormUrlEncoded
    @POST("/Api/Recent/GetRecentViews")
    Call<ResponseGetRecentViews> GetRecentViews(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("CurrentUsernameLoggedIn") String CurrentUsernameLoggedIn,
        @Field("PageNumber") String PageNumber,
        @Field("PageSize") String PageSize
    );

    // Get matches
    @FormUrlEncoded
    @POST("/Api/Match/GetMatches")
    Call<ResponseGetMatches> GetMatches(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("CurrentUsernameLoggedIn") String CurrentUsernameLoggedIn,
        @Field("PageNumber") String PageNumber,
        @Field("PageSize") String PageSize
    );

    // Populate authenticated search views
    @POST("/Api/Search/PopulateAuthenticatedSearchViews")
    Call<ResponsePopulatePremiumMemberSearchViews> PopulateAuthenticatedSearchViews(
        @Header("SiteName") String SiteName
    );

    // Populate unauthenticated search views
    @POST("/Api/Search/PopulateUnauthenticatedSearchViews")
    Call<ResponsePopulateNotPremiumMemberSearchViews> PopulateUnauthenticatedSearchViews(
        @Header("SiteName") String SiteName
    );

    // Get user match criteria
    @GET("/Api/Match/GetUserMatchCriteria")
    Call<User> GetUserMatchCriteria(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Query("id") String Username
    );

    // Delete photo
    @FormUrlEncoded
    @POST("/Api/Profile/DeletePhoto")
    Call<Void> DeletePhoto(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("Username") String Username
    );

    // Upload photo
    @FormUrlEncoded
    @POST("/Api/Profile/UploadImage")
    Call<Void> UploadImage(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("Username") String Username,
        @Field("ImageData") String ImageData
    );

    // Get all users
    @FormUrlEncoded
    @POST("/Api/Profile/GetUserProfilesV3/")
    Call<ResponseGetUserProfiles> GetUserProfilesV3(
        @Header("SiteName") String SiteName,
        @Field("GenderId") String GenderId,
        @Field("MinimumAge") String MinimumAge,
        @Field("MaximumAge") String MaximumAge,
        @Field("SexualityId") String SexualityId,
        @Field("CountryId") String CountryId,
        @Field("DistanceId") String DistanceId,
        @Field("LookingForId") String LookingForId,
        @Field("RelationshipId") String RelationshipId,
        @Field("OccupationId") String OccupationId,
        @Field("EthnicityId") String EthnicityId,
        @Field("BodyTypeId") String BodyTypeId,
        @Field("HoroscopeId") String HoroscopeId,
        @Field("Drink") String Drink,
        @Field("Smoke") String Smoke,
        @Field("HaveChildren") String HaveChildren,
        @Field("Username") String Username,
        @Field("PageNumber") String PageNumber,
        @Field("PageSize") String PageSize
    );

    // Get messages
    @FormUrlEncoded
    @POST("/Api/Message/GetAllMessagesV3")
    Call<ResponseGetMessages> GetAllMessagesV3(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("CurrentUsernameLoggedIn") String CurrentUsernameLoggedIn,
        @Field("PageNumber") String PageNumber,
        @Field("PageSize") String PageSize
    );

    // Get conversation
    @FormUrlEncoded
    @POST("/Api/Message/GetConversation")
    Call<ResponseGetConversation> GetConversation(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("CurrentUsernameLoggedIn") String CurrentUsernameLoggedIn,
        @Field("OtherUsername") String OtherUsername
    );

    // Get user profile
    @GET("/Api/Profile/GetUserProfile")
    Call<User> GetUserProfile(
        @Header("SiteName") String SiteName,
        @Query("id") String Username
    );

    // Get players relationships (example: favourites, conversations etc)
    @FormUrlEncoded
    @POST("/Api/Profile/GetRelationships")
    Call<ResponseGetRelationships> GetRelationships(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("CurrentLoggedInUsername") String CurrentLoggedInUsername,
        @Field("UsernameViewing") String UsernameViewing
    );

    // Get favourites
    @FormUrlEncoded
    @POST("/Api/Favourite/GetFavouritesV3")
    Call<ResponseGetFavourites> GetFavouritesV3(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("FavouriteSenderUsername") String FavouriteSenderUsername,
        @Field("PageNumber") String PageNumber,
        @Field("PageSize") String PageSize
    );

    // Get blocks
    @FormUrlEncoded
    @POST("/Api/Block/GetBlocksV3")
    Call<ResponseGetBlocks> GetBlocksV3(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("BlockSenderUsername") String BlockSenderUsername,
        @Field("PageNumber") String PageNumber,
        @Field("PageSize") String PageSize
    );

    // Delete player from favourites
    @FormUrlEncoded
    @POST("/Api/Favourite/DeleteFavourite")
    Call<Void> DeleteFavourite(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("FavouriteSenderUsername") String FavouriteSenderUsername,
        @Field("FavouriteReceiverUsername") String FavouriteReceiverUsername
    );

    // Delete player from blocks
    @FormUrlEncoded
    @POST("/Api/Block/DeleteBlock")
    Call<Void> DeleteBlock(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("BlockSenderUsername") String BlockSenderUsername,
        @Field("BlockReceiverUsername") String BlockReceiverUsername
    );

    // Get Membershome notification
    @FormUrlEncoded
    @POST("/Api/Notification/GetMembersHomeNotification")
    Call<ResponseGetMembersHomeNotification> GetMembersHomeNotification(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("Username") String Username
    );

    // Send a message
    @FormUrlEncoded
    @POST("/Api/Message/SendMessage")
    Call<Void> SendMessage(
        @Header("SiteName") String SiteName,
        @Header("Authorization") String Token,
        @Field("CurrentUsernameLoggedIn") String CurrentUsernameLoggedIn,
        @Field("OtherUsername") String OtherUsername,
        @Field("MessageBody") String MessageBody
    );
}
